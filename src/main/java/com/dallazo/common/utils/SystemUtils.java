/*
 * Reads device facts through Android system services: the screen size, the network operator's
 * name, and the active network's type and connectivity. Each method tolerates a missing service or
 * a missing answer and returns "" or false instead of null.
 */
package com.dallazo.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class SystemUtils {

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080 by 1920 screen this gives "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Name of the network operator, "" when there is none.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service, or an operator that reports no name, both end up
        // as "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Type of the active network ("WIFI", "MOBILE", ...), "" when none is active.
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active but not yet connected, so a non-null info object alone is not
        // enough.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Shared by both network methods, so a missing connectivity service is treated as no
        // active network in one place.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
