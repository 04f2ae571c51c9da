/*
 * Checks login, account switch, logout and role-data submission through ZMYXSDK. The listener puts
 * either a ZMYXToken or "code message" into results. login() waits for the first result and
 * removes it. quicksdk's User and QuickSDK classes are used to see role data reaching the channel
 * and to raise a switch-account notice.
 */
package com.dallazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.open.ILogoutListener;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.UserExtraData;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.open.ZMYXToken;
import com.dallazo.sdk.plugin.testanalytics.TestAnalytics;
import com.dallazo.sdk.plugin.testchannel.TestChannel;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UserTest extends SdkTestBase {

    private final List<Object> results = new ArrayList<Object>();

    private final IUserListener listener = new IUserListener() {
        public void onLoginSuccess(int code, ZMYXToken token) {
            results.add(token);
        }

        public void onLoginFail(int code, String message) {
            results.add(code + " " + message);
        }
    };

    /**
     * Casts to ZMYXToken, so a failed login surfaces as a ClassCastException here.
     */
    private ZMYXToken login() {
        ZMYXSDK.login(listener);
        await(() -> !results.isEmpty());
        return (ZMYXToken) results.remove(0);
    }

    @Test
    public void loginIsVerifiedToAToken() {
        startGame();
        ZMYXToken token = login();
        // The verified token prefixes "qk_" to the sdk user id and "zmyx" to the user id. Its
        // token is 32 lowercase hex characters, and the last analytics call carries the sdk user
        // id.
        assertEquals("qk_" + token.getSdkUserID(), token.getSdkUsername());
        assertEquals("zmyx" + token.getUserID(), token.getUsername());
        assertTrue(token.getToken().matches("[0-9a-f]{32}"));
        assertSame(token, ZMYXSDK.getToken());
        assertTrue(ZMYXCore.isLogined());
        assertTrue(TestAnalytics.calls.get(TestAnalytics.calls.size() - 1).contains("userID=" + token.getSdkUserID()));
    }

    @Test
    public void authRefusalAndNetworkFailureFailTheLogin() throws Exception {
        startGame();
        // A wrong u_appkey fails with code 0. A stopped server fails with -1, and neither failure
        // leaves a login flag or a token behind.
        ZMYXCore.getSDKParams().put("u_appkey", "not-the-key");
        ZMYXSDK.login(listener);
        await(() -> !results.isEmpty());
        assertEquals("0 sign error", results.remove(0));

        server.stop();
        ZMYXSDK.login(listener);
        await(() -> !results.isEmpty());
        assertEquals("-1 网络错误", results.remove(0));
        assertFalse(ZMYXCore.isLogined());
        assertNull(ZMYXSDK.getToken());
    }

    @Test
    public void retriedLoginAndSwitchLoginGoThroughTheServersLoginChannel() throws Exception {
        TestChannel.enabled = true;
        // Stopping the server makes the startup init miss the channel reply. The next login then
        // takes its channel from the testchannel reply at the new init_url.
        server.stop();
        startGame();
        ZMYXCore.getSDKParams().put("init_url", answering(200, "{\"state\":200,\"content\":{\"loginChannel\":"
                + "{\"sdkName\":\"testchannel\"},\"payChannel\":{\"sdkName\":\"testchannel\"}}}"));
        ZMYXSDK.login(listener);
        await(() -> results.size() == 1);
        assertEquals("testchannel", ZMYXUnityManager.getInstance().getCurrentLoginType());

        Field inited = ZMYXUnityManager.class.getDeclaredField("mIsInited");
        inited.setAccessible(true);
        // Setting mIsInited to false sends switchLogin down the same not-inited path, and the
        // login type stays testchannel.
        inited.set(ZMYXUnityManager.getInstance(), false);
        ZMYXSDK.switchLogin(listener);
        await(() -> results.size() == 2);
        assertEquals("testchannel", ZMYXUnityManager.getInstance().getCurrentLoginType());
    }

    @Test
    public void switchedAccountIsVerifiedToANewToken() {
        startGame();
        ZMYXToken first = login();
        ZMYXSDK.setSwitchLoginCallback(listener);
        // The switch-account notice is verified to a new token with a different user id, and that
        // token replaces the stored one.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "second", "t2"));
        await(() -> !results.isEmpty());
        ZMYXToken second = (ZMYXToken) results.get(0);
        assertEquals("u2", second.getSdkUserID());
        assertEquals("second", second.getSdkUsername());
        assertFalse(first.getUserID().equals(second.getUserID()));
        assertSame(second, ZMYXSDK.getToken());
        assertTrue(TestAnalytics.calls.get(TestAnalytics.calls.size() - 1).contains("appID=1001"));
    }

    @Test
    public void logoutReachesItsListenerAndTheLogoutCallback() {
        startGame();
        login();
        final List<String> said = new ArrayList<String>();
        ZMYXSDK.setLogoutCallback(logoutListener("callback", said));
        ZMYXSDK.logout(logoutListener("logout", said));
        // The two reports may come in either order, so containment is asserted rather than a
        // sequence.
        await(() -> said.size() == 2);
        assertTrue(said.contains("logout success") && said.contains("callback success"));
        assertFalse(ZMYXCore.isLogined());
    }

    @Test
    public void roleDataReachesTheChannelOnlyOnceLoggedIn() {
        startGame();
        // Before login, no role data reaches the channel.
        ZMYXSDK.submitExtraData(role(2, "r1"), null);
        assertNull(User.getInstance().getGameRoleInfo());

        login();
        // Type 1 is not passed on even after login. Types 2 to 4 each replace the channel's
        // GameRoleInfo, and the int balance 500 arrives as the string "500".
        ZMYXSDK.submitExtraData(role(1, "r1"), null);
        assertNull(User.getInstance().getGameRoleInfo());
        for (int type = 2; type <= 4; type++) {
            ZMYXSDK.submitExtraData(role(type, "r" + type), null);
            GameRoleInfo given = User.getInstance().getGameRoleInfo();
            assertEquals("r" + type, given.getGameRoleID());
            assertEquals("Hero", given.getGameRoleName());
            assertEquals("s1", given.getServerID());
            assertEquals("500", given.getGameBalance());
        }
    }

    /**
     * Only the type and role id vary, so the channel's name, server and balance fields can be
     * checked against fixed values.
     */
    private static UserExtraData role(int type, String roleId) {
        return new UserExtraData(type, roleId, "Hero", "10", "1700000000", "s1", "Server 1", 500, "3", "Guild",
                0, 0, 0L);
    }

    private static ILogoutListener logoutListener(final String name, final List<String> said) {
        return new ILogoutListener() {
            public void success() {
                said.add(name + " success");
            }

            public void fail(int code) {
                said.add(name + " fail " + code);
            }
        };
    }
}
