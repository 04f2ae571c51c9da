package com.dallazo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.core.ZMYXUser;
import com.dallazo.sdk.manager.SDKManager;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;
import com.dallazo.sdk.plugin.testchannel.TestChannel;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The app as the tests meet it: the stand-in server on loopback, the SDK's process-wide state
 * cleared as in a new process (Robolectric keeps static fields between tests), and the game
 * screen started the way the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected StandInServer server;
    protected ActivityController<MainActivity> game;

    @Before
    public void newProcess() throws Exception {
        set(ZMYXPluginCenter.class, "sIsLoaded", false);
        set(ZMYXPluginCenter.class, "sPlugins", null);
        set(ZMYXUnityManager.class, "mInstance", null);
        set(SDKManager.class, "mInstance", null);
        set(ZMYXCore.class, "sIsLogined", false);
        set(ZMYXCore.class, "sChannel", 0);
        set(ZMYXUser.class, "sToken", null);
        Payment.getInstance().answerPaid(false);
        User.getInstance().setGameRoleInfo(null, null, false);
        TestAnalytics.calls.clear();
        TestChannel.calls.clear();
        TestChannel.enabled = false;
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts MainActivity, whose ZMYXSDK.init has reported its result once this returns.
     */
    protected MainActivity startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !ShadowLog.getLogsForTag(MainActivity.TAG).isEmpty());
        return game.get();
    }

    /**
     * Runs the main looper until done holds, as the app's main thread would.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A server on loopback that answers every request with body and status; gives its address.
     */
    protected static String answering(int status, String body) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object get(Object obj, String name) throws Exception {
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
