package com.dallazo.sdk.plugin.testchannel;

import android.content.Context;

import com.dallazo.sdk.plugin.ZMYXPluginChannel;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A second plugin of category "channel", as a game may bundle beside the default channel. It is
 * registered only in tests that enable it (a plugin with an empty name is not registered).
 */
public class TestChannel extends ZMYXPluginChannel {

    public static boolean enabled = false;
    public static final List<String> calls = new ArrayList<String>();
    private ZMYXPluginExecutor.Callback mSetGameExitcallback;

    public String getName(Context context) {
        return enabled ? "testchannel" : "";
    }

    public int getVersion(Context context) {
        return 1;
    }

    public String getCategory(Context context) {
        return "channel";
    }

    public void onCreate(Context context, JSONObject params) {
    }

    public void init(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
        calls.add("init");
        ZMYXPluginExecutor.dispatchExecutionSuccess(callback, "");
    }

    public void pay(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
    }

    public void setGameExitCallback(Context context, ZMYXPluginExecutor.Callback callback) {
        mSetGameExitcallback = callback;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }
}
