/*
 * Stand-in for QuickSDK (a channel sign-in and billing SDK that no registry serves): only what
 * this project calls. See README, "Stand-ins".
 */
package com.quicksdk.apiadapter.downjoy;

import android.content.Context;

public class ActivityAdapter {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The id of the running app's resource of that name and type, 0 when it has none.
     */
    public static int getResId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
