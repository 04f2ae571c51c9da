/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.notifier.InitNotifier;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds when both the product code and key are given.
     */
    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().initNotifier;
        if (notifier == null) {
            return;
        }
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            notifier.onFailed("product code or key missing", "");
        } else {
            notifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
