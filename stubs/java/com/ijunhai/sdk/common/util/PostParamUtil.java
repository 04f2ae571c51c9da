/*
 * Stand-in for the helpers of the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI
 * (served by no registry): only what the adapter calls. See README, "Stand-ins".
 */
package com.ijunhai.sdk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class PostParamUtil {

    /**
     * The map as JSON text, URL-encoded.
     */
    public static String mapJsonURLEncodeString(Map<String, Object> map) {
        try {
            return URLEncoder.encode(new JSONObject(map).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
