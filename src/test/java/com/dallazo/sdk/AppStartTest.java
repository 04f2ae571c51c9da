/*
 * Startup tests for the SDK application. They cover how ZMYXCore reads the settings asset, copes
 * with a missing asset, overrides settings from manifest meta-data, and loads proxy listeners
 * named there. A further test follows the splash screen's timed hand-off to MainActivity. Most
 * tests change the application's meta-data and then call onAppAttachBaseContext again to re-read
 * it.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.open.ZMYXApplication;
import com.dallazo.sdk.plugin.qksdktest.QKSplashActivity;
import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends SdkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationReadsTheSettingsAsset() {
        // The test expects the Robolectric application to be ZMYXApplication itself, so the
        // settings have already been read before any test runs.
        assertTrue(app instanceof ZMYXApplication);
        JSONObject sdk = ZMYXCore.getSDKParams();
        assertEquals("1001", sdk.optString("u_appid"));
        assertEquals("http://127.0.0.1:18089/sdk/auth", sdk.optString("auth_url"));
        // The plugin list comes from the same asset, and its first entry names the qksdktest
        // plugin.
        assertEquals("qksdktest", ZMYXCore.getPluginParams().optJSONObject(0).optString("name"));
    }

    @Test
    public void anApkWithoutTheSettingsAssetStillStarts() throws Exception {
        set(ZMYXCore.class, "sSDKParams", null);
        // The system AssetManager does not hold the settings file, so the asset read fails;
        // startup must not throw and leaves the params null.
        ZMYXCore.onAppAttachBaseContext(app, new ContextWrapper(app.getBaseContext()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertNull(ZMYXCore.getSDKParams());
    }

    @Test
    public void uDebugTurnsDebugLogsOn() throws Exception {
        set(ZLog.class, "sLogLevel", ZLog.LOG_ERROR | ZLog.LOG_INFO);
        ZLog.d("probe", "before");
        // Re-reading the settings applies the asset's u_debug flag, which turns on debug output
        // for later calls.
        ZMYXCore.onAppAttachBaseContext(app, app.getBaseContext());
        ZLog.d("probe", "after");
        assertEquals(1, ShadowLog.getLogsForTag("probe").size());
        assertEquals("after", ShadowLog.getLogsForTag("probe").get(0).msg);
    }

    @Test
    public void metaDataOverridesTheAssetWhenDataTypeIsOne() throws Exception {
        Bundle meta = metaData();
        meta.putInt("ZMYX_APPID", 2002);
        meta.putString("ZMYX_APPKEY", "meta-key");
        meta.putInt("ZMYX_CHANNELID", 33);
        // Meta-data values carry a "qk_" prefix; the assertions below expect it to be stripped, so
        // "qk_777" becomes "777".
        meta.putString("CHANNEL_ProductCode", "qk_777");
        meta.putString("CHANNEL_ProductKey", "qk_abc");
        ZMYXCore.onAppAttachBaseContext(app, app.getBaseContext());

        assertEquals(2002, ZMYXCore.getSDKParams().optInt("u_appid"));
        assertEquals("meta-key", ZMYXCore.getSDKParams().optString("u_appkey"));
        JSONObject plugin = ZMYXCore.getPluginParams().optJSONObject(0);
        // The channel id from meta-data lands in the plugin's settings, not in the SDK's.
        assertEquals(33, plugin.optInt("channelid"));
        assertEquals("777", plugin.optString("ProductCode"));
        assertEquals("abc", plugin.optString("ProductKey"));
    }

    @Test
    public void proxyApplicationListenersGetTheAppEvents() throws Exception {
        ProxyListener.events.clear();
        // The names are comma-separated. A leading dot resolves against the package, and the empty
        // entry and the unknown class are skipped without failing startup.
        metaData().putString("ZMYX_APPLICATION_PROXY_NAME", ".ProxyListener,,com.dallazo.sdk.NoSuchListener");
        ZMYXCore.onAppAttachBaseContext(app, app.getBaseContext());
        ZMYXCore.onAppCreate(app);
        ZMYXCore.onAppConfigurationChanged(app, new Configuration());
        // The proxy sees attach, create and configuration changes in the same order as the
        // application does.
        assertEquals(Arrays.asList("attach", "create", "configuration"), ProxyListener.events);
    }

    @Test
    public void splashShowsItsColourThenOpensMainActivity() {
        // setup runs the activity through create, start and resume, so the splash view is already
        // shown.
        QKSplashActivity splash = Robolectric.buildActivity(QKSplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.isFinishing());

        // The main looper is advanced by exactly the splash duration, which is enough for the
        // delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
    }

    /**
     * Edits the package manager's own ApplicationInfo, so later reads of the meta-data see the
     * changes. It creates the Bundle if the info has none.
     */
    private Bundle metaData() throws Exception {
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }
}
