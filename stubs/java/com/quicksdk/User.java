/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in a new stand-in account and reports it to the login notifier.
     */
    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        UserInfo userInfo = new UserInfo(uid, "qk_" + uid, UUID.randomUUID().toString());
        if (QuickSDK.getInstance().loginNotifier != null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        if (QuickSDK.getInstance().logoutNotifier != null) {
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
    }

    /**
     * The last role the game gave.
     */
    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
