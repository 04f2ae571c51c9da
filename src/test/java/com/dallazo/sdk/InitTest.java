/*
 * Checks ZMYXSDK.init under different server replies, network states and plugin sets. The listener
 * turns each init result into "success" or "fail code" in results. Tests either start MainActivity
 * through SdkTestBase or call init on a bare Activity, and they swap the init reply by putting a
 * local server address into the init_url SDK param. TestChannel.enabled decides whether a second
 * channel plugin is registered, and that decides whether init waits for the server reply. Internal
 * state of ZMYXUnityManager is read by reflection.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.testchannel.TestChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends SdkTestBase {

    private final List<String> results = new ArrayList<String>();

    /**
     * Every init result is appended in order, so a test can assert that exactly one was given.
     */
    private final IInitListener listener = new IInitListener() {
        public void onSuccess() {
            results.add("success");
        }

        public void onFail(int code, String message) {
            results.add("fail " + code);
        }
    };

    @Test
    public void initStartsTheScannedChannelAndAsksTheServer() {
        startGame();
        // startGame returns once MainActivity has logged, and this first log must be the success
        // message.
        assertEquals("ZMYXSDK init success", ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
        assertEquals("qksdktest", ZMYXUnityManager.getInstance().getCurrentLoginType());
        // The server exchange is logged by ZMYXUnityManager separately from the game's result, so
        // it is awaited on its own and must carry state 200.
        await(() -> ShadowLog.getLogsForTag("ZMYXUnityManager").stream()
                .anyMatch(l -> l.msg.startsWith("init success") && l.msg.contains("\"state\":200")));
    }

    @Test
    public void singlePluginInitsAtOnceAndReportsOnlyItsOwnResult() {
        // With the server stopped, the request fails and only the log shows it. The single
        // plugin's own success is the only result the listener gets.
        server.stop();
        ZMYXSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        await(() -> ShadowLog.getLogsForTag("ZMYXUnityManager").stream().anyMatch(l -> l.msg.startsWith("init fail")));
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void noNetworkFailsInitWithoutARequest() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes init fail with code 0 right away; the assertion follows
        // without any await.
        cm.setActiveNetworkInfo(null);
        TestChannel.enabled = true;
        ZMYXSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        assertEquals(Collections.singletonList("fail 0"), results);
    }

    @Test
    public void twoPluginsWaitForTheServerThenInitChannelBeforeDefault() {
        TestChannel.enabled = true;
        // With two plugins and no server, init fails with -1, and TestChannel.init is never
        // called, because plugin init waits for the server's channels.
        server.stop();
        ZMYXSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        await(() -> results.size() == 1);
        assertEquals(Collections.singletonList("fail -1"), results);
        assertTrue(TestChannel.calls.isEmpty());
    }

    @Test
    public void channelStatesFollowTheInitReply() throws Exception {
        TestChannel.enabled = true;
        // Each row holds a reply, the expected mChannelsState and the expected getIsInited. For
        // example, login testchannel with pay qksdktest gives 1. A non-200 or missing state gives
        // 0, while state 200 without content, or text that is not JSON, gives -1. None of these
        // rows is inited.
        Object[][] cases = {
                {channels("qksdktest", "qksdktest"), 2, true},      // COMMON_DEF
                {channels("testchannel", "testchannel"), 0, true},  // COMMON
                {channels("testchannel", "qksdktest"), 1, true},    // ASYN
                {channels("qksdktest", "testchannel"), -1, true},   // ERROR
                {"{\"state\":201}", 0, false},
                {"{\"state\":404}", 0, false},
                {"{\"msg\":\"no state\"}", 0, false},
                {"{\"state\":200}", -1, false},
                {"not json", -1, false},
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] c : cases) {
            String reply = (String) c[0];
            set(ZMYXUnityManager.class, "mInstance", null);
            results.clear();
            TestChannel.calls.clear();
            ZMYXCore.getSDKParams().put("init_url", answering(200, reply));
            ZMYXSDK.init(activity, listener);
            await(() -> results.size() == 1);
            assertEquals(reply, Arrays.asList("success"), results);
            assertEquals(reply, Collections.singletonList("init"), TestChannel.calls);
            // The reflected field comes back boxed, so it is compared as an Integer with the int
            // in the row.
            assertEquals(reply, c[1], get(ZMYXUnityManager.getInstance(), "mChannelsState"));
            assertEquals(reply, c[2], ZMYXUnityManager.getInstance().getIsInited());
        }
    }

    private static String channels(String login, String pay) {
        return "{\"state\":200,\"content\":{\"loginChannel\":{\"sdkName\":\"" + login
                + "\"},\"payChannel\":{\"sdkName\":\"" + pay + "\"}}}";
    }
}
