/*
 * Checks how exit is reported to the game's IGameExitListener objects, writing each report into
 * said as a "name event" string so that both the order and the receiver can be asserted. The first
 * test drives the exit dialog through Robolectric's dialog shadow, then calls quicksdk's Sdk.exit
 * directly. The second test restarts the game three times under different init replies. Each time
 * it resets plugin loading and the manager singleton first, then hands the login plugin's stored
 * exit callback a null result.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.open.IGameExitListener;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;
import com.dallazo.sdk.plugin.testchannel.TestChannel;
import com.quicksdk.Sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ExitTest extends SdkTestBase {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> said = new ArrayList<String>();

    /**
     * The name tag tells apart the listener passed to gameExit and the one set by
     * setExitGameCallback. Error reports keep only the code, so the message never affects the
     * assertions.
     */
    private IGameExitListener listener(final String name) {
        return new IGameExitListener() {
            public void onExit() {
                said.add(name + " exit");
            }

            public void onCancel() {
                said.add(name + " cancel");
            }

            public void onExitError(int code, String message) {
                said.add(name + " error " + code);
            }
        };
    }

    @Test
    public void exitDialogConfirmExitsAndCancelStays() {
        MainActivity activity = startGame();
        ZMYXSDK.gameExit(listener("gameExit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must close the dialog without any report, not even onCancel, so the list
        // stays empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is run until the dialog has closed before checking that nothing was
        // said.
        await(() -> !dialog.isShowing());
        assertEquals(0, said.size());

        ZMYXSDK.gameExit(listener("gameExit"));
        // The second gameExit call shows a new dialog, so the latest one is fetched again.
        // Confirming gives exactly one "gameExit exit" and clears the logged-in flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !said.isEmpty());
        assertEquals(Arrays.asList("gameExit exit"), said);
        assertFalse(ZMYXCore.isLogined());

        // Sdk.exit reaches the callback without any await, and the earlier gameExit listener is
        // not called a second time.
        ZMYXSDK.setExitGameCallback(listener("callback"));
        Sdk.getInstance().exit(activity);
        assertEquals(Arrays.asList("gameExit exit", "callback exit"), said);
    }

    @Test
    public void anExitCallbackWithNoResultReportsAnErrorWithOneOrTwoPlugins() throws Exception {
        // With an empty name, TestChannel stays disabled and only the default plugin loads. The
        // other two names give the modes in the trailing comment.
        for (String login : List.of("", "qksdktest", "testchannel")) { // single, COMMON_DEF, ASYN
            TestChannel.enabled = !login.isEmpty();
            set(ZMYXPluginCenter.class, "sIsLoaded", false);
            set(ZMYXUnityManager.class, "mInstance", null);
            ShadowLog.clear();
            // Each round answers init from a fresh local server, with loginChannel set to the
            // loop's name and payChannel fixed at qksdktest.
            ZMYXCore.getSDKParams().put("init_url", answering(200, "{\"state\":200,\"content\":{\"loginChannel\":"
                    + "{\"sdkName\":\"" + login + "\"},\"payChannel\":{\"sdkName\":\"qksdktest\"}}}"));
            startGame();
            ZMYXSDK.setExitGameCallback(listener("callback " + login));
            // The current login type picks the plugin, and its private mSetGameExitcallback is
            // read by reflection. A null result must become onExitError -1 in every mode.
            ZMYXPlugin channel = ZMYXPluginCenter.pluginWithName(ZMYXUnityManager.getInstance().getCurrentLoginType());
            ((ZMYXPluginExecutor.Callback) get(channel, "mSetGameExitcallback")).onCallback(null);
        }
        // The first entry has two spaces because its name is "callback " plus the empty login
        // name.
        assertEquals(Arrays.asList("callback  error -1", "callback qksdktest error -1", "callback testchannel error -1"), said);
    }
}
