/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

public class UrlInfo {

    /**
     * The order server's address (setting chameleon.extra_info_url).
     */
    public static String getExtraInfoUrl() {
        return SdkInfo.setting("extra_info_url");
    }
}
