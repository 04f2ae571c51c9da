/*
 * Records every action and lifecycle callback it receives into the static calls list, so tests can
 * compare what reached the plugin. Action callbacks append their name plus the params map's
 * toString. Lifecycle callbacks append only the method name, and onActivityResult adds the request
 * code. The name "testanalytics" is the key used for registry lookup, and "analytics" is its
 * category.
 */
package com.dallazo.sdk.plugin.testanalytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dallazo.sdk.plugin.ZMYXPluginAnalytics;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * An analytics plugin as a game bundles one: it notes each event and lifecycle call it receives.
 */
public class TestAnalytics extends ZMYXPluginAnalytics {

    /**
     * Shared by every instance; SdkTestBase clears it before each test, and tests clear it again
     * after startup.
     */
    public static final List<String> calls = new ArrayList<String>();

    public String getName(Context context) {
        return "testanalytics";
    }

    public int getVersion(Context context) {
        return 1;
    }

    public String getCategory(Context context) {
        return "analytics";
    }

    /**
     * HashMap.toString gives forms like {orderId=order-1}, which the tests match on.
     */
    public void login(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
        calls.add("login " + params);
    }

    public void payRequest(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
        calls.add("payRequest " + params);
    }

    public void paySuccess(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
        calls.add("paySuccess " + params);
    }

    public void analytics(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
        calls.add("analytics " + params);
    }

    /**
     * Records nothing, so creation never shows up in calls.
     */
    public void onCreate(Context context, JSONObject params) {
    }

    public void onStart(Context context) {
        calls.add("onStart");
    }

    public void onRestart(Context context) {
        calls.add("onRestart");
    }

    public void onResume(Context context) {
        calls.add("onResume");
    }

    public void onPause(Context context) {
        calls.add("onPause");
    }

    public void onStop(Context context) {
        calls.add("onStop");
    }

    public void onDestroy(Context context) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is kept; the result code and intent are dropped.
        calls.add("onActivityResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        calls.add("onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }
}
