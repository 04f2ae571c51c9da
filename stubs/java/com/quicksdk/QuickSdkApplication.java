/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Application;
import android.content.Context;

import com.quicksdk.apiadapter.downjoy.ActivityAdapter;

public class QuickSdkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ActivityAdapter.setContext(base);
    }
}
