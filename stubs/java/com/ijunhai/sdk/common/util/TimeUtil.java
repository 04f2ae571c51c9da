/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

public class TimeUtil {

    /**
     * Seconds since the epoch.
     */
    public static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }
}
