/*
 * Starts the test app under Robolectric with the stand-in server, as a device would launch it:
 * the splash QKSplashActivity, then MainActivity, whose ZMYXSDK.init reports its result. Not a
 * test; run it with the README's start command. See README, "Stand-ins".
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.dallazo.sdk.MainActivity;
import com.dallazo.sdk.plugin.qksdktest.QKSplashActivity;
import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Advances main-looper time by the splash delay to read the splash's started intent, then builds
 * MainActivity from that intent. It then polls both log tags for up to 200 rounds, each idling 50
 * ms and sleeping 50 ms, and throws unless both messages show success.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        try {
            QKSplashActivity splash = Robolectric.buildActivity(QKSplashActivity.class).setup().get();
            View view = splash.findViewById(android.R.id.content);
            View shown = ((android.view.ViewGroup) view).getChildAt(0);
            System.out.printf("RunApp: splash shows colour #%08X%n", ((ColorDrawable) shown.getBackground()).getColor());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("RunApp: splash opens " + next.getComponent().getClassName());

            Robolectric.buildActivity(MainActivity.class, next).setup();
            String result = null;
            String channels = null;
            for (int i = 0; i < 200 && (result == null || channels == null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
                    result = item.msg;
                }
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZMYXUnityManager")) {
                    if (item.msg.startsWith("init success") || item.msg.startsWith("init fail")) {
                        channels = item.msg;
                    }
                }
            }
            System.out.println("RunApp: " + result);
            System.out.println("RunApp: channel request " + channels);
            if (result == null || !result.contains("success") || channels == null
                    || !channels.startsWith("init success")) {
                throw new AssertionError("the app did not start: " + result + " / " + channels);
            }
        } finally {
            server.stop();
        }
    }
}
