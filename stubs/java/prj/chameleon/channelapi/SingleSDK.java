/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ijunhai.sdk.common.util.SdkInfo;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;

/**
 * Base of a channel plug-in. The channel ids come from the framework's settings (SdkInfo).
 */
public abstract class SingleSDK {

    protected String mChannelId = SdkInfo.setting("channel_id");
    protected String mGameChannelId = SdkInfo.setting("game_channel_id");
    protected UserInfo userInfo;
    protected IAccountActionListener accountActionListener;

    public void init(Activity activity, boolean isDebug, IDispatcherCb dispatcherCb) {
    }

    public void login(Activity activity, IDispatcherCb dispatcherCb, IAccountActionListener actionListener) {
        accountActionListener = actionListener;
    }

    public void uploadUserData(Activity activity, UserUploadParam param) {
    }

    public void logout(Activity activity, IDispatcherCb dispatcherCb) {
    }

    public abstract void buy(Activity activity, PayParam payParam, IDispatcherCb cb);

    public void exit(Activity activity, IDispatcherCb cb) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
