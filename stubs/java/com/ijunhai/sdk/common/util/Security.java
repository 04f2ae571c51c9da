/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

import com.dallazo.common.utils.EncryptUtils;

public class Security {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String generateMD5String(String text) {
        return EncryptUtils.md5(text).toLowerCase();
    }
}
