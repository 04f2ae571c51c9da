/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

public class Log {

    private static final String TAG = "chameleon";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String msg, String more) {
        android.util.Log.d(TAG, msg + more);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
