/*
 * Drives the channel adapter on a Robolectric activity through init, login, role upload, purchase,
 * pause and resume, logout and exit, and checks the codes and data it reports through one
 * recording callback. The callback appends every result to both lists. next() consumes codes in
 * arrival order while data keeps every entry, so positions in data count all results so far. The
 * second test checks that an order with an empty game order number, or one placed after the server
 * is stopped, ends in 11.
 */
package prj.chameleon.huanyou;

import static com.dallazo.sdk.SdkTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.dallazo.sdk.SdkTestBase;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;
import com.quicksdk.Payment;
import com.quicksdk.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

/**
 * The other framework's part, as the README's example plays it.
 */
public class HuanYouChannelAPITest extends SdkTestBase {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HuanYouChannelAPI api = new HuanYouChannelAPI();
    /**
     * JUnit builds a fresh instance for each test method, so these lists start empty in each test.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<JSONObject> data = new ArrayList<JSONObject>();
    private final IDispatcherCb cb = (code, json) -> {
        codes.add(code);
        data.add(json);
    };

    /**
     * Waits until the callback has recorded a code, then removes and returns the oldest one, so
     * results must be checked in the order they arrive.
     */
    private int next() {
        await(() -> !codes.isEmpty());
        return codes.remove(0);
    }

    /**
     * Init must report 0 before login is attempted; the logout lambda records account events for
     * the caller to check.
     */
    private void initAndLogin(List<String> accountEvents) {
        api.init(activity, false, cb);
        assertEquals(0, next());
        api.login(activity, cb, () -> accountEvents.add("logout"));
        assertEquals(0, next());
    }

    @Test
    public void frameworkDrivesTheSdkThroughTheAdapter() throws Exception {
        List<String> accountEvents = new ArrayList<String>();
        initAndLogin(accountEvents);
        // Index 1 holds login's data because init's data is entry 0; next() removes only codes.
        JSONObject login = data.get(1);
        assertEquals(ZMYXSDK.getToken().getUserID(), login.getString("uid"));
        assertEquals("11", login.getString("channel"));

        api.uploadUserData(activity, new UserUploadParam(2, "r1", "Hero", 10, "s1", "Server 1", 500, 3, "Guild", 1700000000L));
        assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());

        // Payment starts unpaid, so this first order reports 11. Payment is one shared instance,
        // so answerPaid(true) stays set for later calls in the same process.
        api.buy(activity, new PayParam("cp-1", "gems60", "60 gems", 1, 600, "r1", "Hero", "s1"), cb);
        assertEquals(11, next());
        Payment.getInstance().answerPaid(true);
        api.buy(activity, new PayParam("cp-2", "gems60", "60 gems", 1, 600, "r1", "Hero", "s1"), cb);
        assertEquals(0, next());

        // calls is shared static state, so it is emptied first to leave only these two lifecycle
        // calls.
        TestAnalytics.calls.clear();
        api.onPause(activity);
        api.onResume(activity);
        assertEquals(List.of("onPause", "onResume"), TestAnalytics.calls);

        api.logout(activity, cb);
        assertEquals(22, next());
        assertEquals(List.of("logout"), accountEvents);

        api.exit(activity, cb);
        // Exit's confirmation comes through an alert dialog. The test presses its positive button,
        // then expects 25 with content 32 in the last data entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(25, next());
        assertEquals(32, data.get(data.size() - 1).getInt("content"));
    }

    @Test
    public void orderRefusedByOrOutOfReachOfTheOrderServerIsNotPaid() {
        initAndLogin(new ArrayList<String>());
        Payment.getInstance().answerPaid(true);
        api.buy(activity, new PayParam("", "gems60", "60 gems", 1, 600, "r1", "Hero", "s1"), cb);
        assertEquals(11, next());
        // No second code may follow the 11 for this order.
        assertTrue(codes.isEmpty());

        // With the server stopped, the next order cannot reach it, and it too must end in 11.
        server.stop();
        api.buy(activity, new PayParam("cp-3", "gems60", "60 gems", 1, 600, "r1", "Hero", "s1"), cb);
        assertEquals(11, next());
    }
}
