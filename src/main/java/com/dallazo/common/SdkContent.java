/*
 * Defines five public string constants used as keys for the SDK version code, parent channel ID,
 * AppId, AppKey and verification URL, and holds no logic.
 */
package com.dallazo.common;

public class SdkContent {

    /**
     * SDK版本号
     */
    public static final String KEY_SDK_VERSION_CODE = "ZMYX_SDK_VERSION_CODE";
    /**
     * 上级渠道ID
     */
    public static final String KEY_SDK_CHANNEL = "ZMYX_Channel";
    /**
     * AppId 的键
     */
    public static final String KEY_SDK_APPID = "ZMYX_APPID";
    /**
     * AppKey 的键
     */
    public static final String KEY_SDK_APPKEY = "ZMYX_APPKEY";
    /**
     * 验证地址的键
     */
    public static final String KEY_SDK_AUTH_URL = "ZMYX_AUTH_URL";

}
