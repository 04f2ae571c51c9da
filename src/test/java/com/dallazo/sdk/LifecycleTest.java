/*
 * Checks that analytics events and activity lifecycle calls pass through ZMYXSDK and SDKManager to
 * TestAnalytics, which records them in its static calls list. Each test starts the game and clears
 * that list first, so calls made during startup never count.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dallazo.sdk.manager.SDKManager;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LifecycleTest extends SdkTestBase {

    @Test
    public void analyticsEventGoesToTheAnalyticsPlugin() {
        startGame();
        TestAnalytics.calls.clear();
        ZMYXSDK.analytics("level_up");
        // The event id arrives in the plugin's params map under the key evenId.
        assertEquals(Collections.singletonList("analytics {evenId=level_up}"), TestAnalytics.calls);
    }

    @Test
    public void activityLifecycleReachesEveryPlugin() {
        startGame();
        TestAnalytics.calls.clear();
        // restart() runs onRestart and then onStart before resume adds onResume, which gives the
        // expected order.
        game.pause().stop().restart().resume();
        ZMYXSDK.onNewIntent(new Intent());
        // Only the request code is recorded, so 7 appears in the expected string.
        ZMYXSDK.onActivityResult(7, 0, null);
        ZMYXSDK.onConfigurationChanged(new Configuration());
        ZMYXSDK.onSaveInstanceState(new Bundle());
        ZMYXSDK.onRestoreInstanceState(new Bundle());
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7", "onConfigurationChanged", "onSaveInstanceState", "onRestoreInstanceState"),
                TestAnalytics.calls);
    }

    @Test
    public void sdkManagerDestroyDestroysThePlugins() {
        MainActivity activity = startGame();
        TestAnalytics.calls.clear();
        SDKManager.getInstance(activity).destroy();
        assertEquals(Collections.singletonList("onDestroy"), TestAnalytics.calls);
        // Destroying also clears the manager singleton, as well as calling each plugin's
        // onDestroy.
        assertNull(ZMYXUnityManager.mInstance);
    }
}
