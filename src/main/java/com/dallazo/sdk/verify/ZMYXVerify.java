/*
 * Verifies a channel login at the SDK server and turns the answer into a ZMYXToken. auth reads the
 * app id and auth_url from ZMYXCore's settings and signs the request with the app key. It sends
 * the request as an asynchronous GET, and every outcome, success or failure, is reported through
 * the caller's IUserListener. No state is kept between calls.
 */
package com.dallazo.sdk.verify;

import com.dallazo.common.log.ZLog;
import com.dallazo.common.net.AsyncHttpTask;
import com.dallazo.common.utils.EncryptUtils;
import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.open.ZMYXToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a channel login at the SDK server (auth_url) and turns its answer into a ZMYXToken.
 */
public class ZMYXVerify {

    public static final String TAG = "ZMYXVerify";

    /**
     * Sends the channel's login result with the channel id and app id, signed like the order
     * check: md5("appID=..channelID=..extension=.." + app key) in lower case. The server answers
     * state 1 with the token fields in data, or another state with msg.
     */
    public static void auth(String loginResult, int channelId, final IUserListener listener) {
        // The settings parsed from the asset at startup; they provide both u_appid and auth_url.
        JSONObject sdkdata = ZMYXCore.getSDKParams();
        String appId = sdkdata.optString("u_appid");

        // The pairs are joined without separators. For app id 1001, channel 33 and login result
        // abc, the hashed text is "appID=1001channelID=33extension=abc" followed by the app key,
        // and the digest is lowercased.
        String sign = EncryptUtils.md5("appID=" + appId + "channelID=" + channelId + "extension=" + loginResult
                + ZMYXSDK.getAppKey()).toLowerCase();

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("appID", appId);
        data.put("channelID", channelId);
        data.put("extension", loginResult);
        data.put("sign", sign);

        // The request is a GET, so these four values travel in the query string.
        new AsyncHttpTask().asyncHttpGetTask(ZMYXCore.getContext(), sdkdata.optString("auth_url"), data,
                new AsyncHttpTask.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object result) {
                        ZLog.d(TAG, "auth result: " + result);
                        JSONObject jsn;
                        try {
                            // A null result becomes the text "null", which fails to parse, so it
                            // is reported as login failure -1.
                            jsn = new JSONObject(result + "");
                        } catch (JSONException e) {
                            listener.onLoginFail(-1, "auth result error: " + e.getMessage());
                            return;
                        }
                        JSONObject token = jsn.optJSONObject("data");
                        // A missing state counts as 0, so an answer with data but no state is
                        // refused.
                        if (jsn.optInt("state") != 1 || token == null) {
                            // If the state is missing, the code is -1 and the message is "auth
                            // refused"; otherwise the server's own values are passed on.
                            listener.onLoginFail(jsn.optInt("state", -1), jsn.optString("msg", "auth refused"));
                            return;
                        }
                        // Code 0 means success. Token fields missing from data become "" rather
                        // than null.
                        listener.onLoginSuccess(0, new ZMYXToken(token.optString("userID"),
                                token.optString("username"), token.optString("sdkUserID"),
                                token.optString("sdkUsername"), token.optString("token")));
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        ZLog.e(TAG, "auth failed: " + reason);
                        // Transport failures pass the HTTP layer's code and reason on unchanged.
                        listener.onLoginFail(code, reason);
                    }
                });
    }
}
