/*
 * Runs a payment in two stages: it first asks the server whether the order may be paid, then hands
 * the order to the payment plugin named by payType. pay builds a JSON order payload and an MD5
 * sign from the PayParams and the app key, and sends both by HTTP GET to the checkorder_url from
 * the SDK params. parseData reads the order state from the reply, and doPay runs the plugin's
 * "pay" action only when that state is 1. Every failure is reported through IPayListener.onPayFail
 * with code 1; success reports code 0 and records a pay analytics event first.
 */
package com.dallazo.sdk.core;

import android.content.Context;
import android.util.Log;

import com.dallazo.common.log.ZLog;
import com.dallazo.common.net.AsyncHttpTask;
import com.dallazo.common.utils.EncryptUtils;
import com.dallazo.common.utils.SDKTools;
import com.dallazo.sdk.open.IPayListener;
import com.dallazo.sdk.open.PayParams;
import com.dallazo.sdk.open.PayResult;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZMYXPay {

    public static final String TAG = "ZMYXPay";

    /**
     * The plugin lookup only decides whether to go on; the plugin is then reached again by name
     * through ZMYXPluginExecutor. getAllParams is what the plugin receives, while the check URL
     * comes from getSDKParams.
     */
    public static final void pay(final Context context, final String payType, final PayParams params, final IPayListener callback){

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(payType);

        final JSONObject sdkParams = ZMYXCore.getAllParams();

        if(plugin != null){

            try {

                //把pay_params转为HashMap
                final HashMap<String,Object> paramsMap = SDKTools.objectToMap(params);

                //获取订单透传md5值
                Map<String,Object> data = new HashMap<String, Object>();

                final JSONObject sdkdata = ZMYXCore.getSDKParams();

                // The payload carries productName, but the sign below does not cover it.
                JSONObject jsonData = new JSONObject();
                jsonData.put("orderID", params.getOrderID());
                jsonData.put("productName", params.getProductName());
                jsonData.put("roleID", params.getRoleId());
                jsonData.put("serverID", params.getServerId());
                jsonData.put("money", params.getPrice());
                jsonData.put("extension", params.getExtension());

                StringBuilder sb = new StringBuilder();
                // Pairs are joined with no separators and the app key is appended raw, e.g.
                // orderID "A1" and money 6 give "orderID=A1money=6roleID=..." followed by the key.
                sb.append("orderID=").append(params.getOrderID())
                        .append("money=").append(params.getPrice())
                        .append("roleID=").append(params.getRoleId())
                        .append("serverID=").append(params.getServerId())
                        .append("extension=").append(params.getExtension())
                        .append(ZMYXSDK.getAppKey());

                // Lowercased so the hex digest has one fixed case whatever EncryptUtils.md5
                // returns.
                String sign = EncryptUtils.md5(sb.toString()).toLowerCase();

                Log.d(TAG,"sign: "+sign);

                // The one-argument URLEncoder.encode uses the platform default charset.
                data.put("data", URLEncoder.encode(ZMYXCore.getZMYXStr(jsonData.toString())));
                data.put("sign", sign);

                // optString yields an empty string when the key is absent.
                final String url = sdkdata.optString("checkorder_url");

                AsyncHttpTask httptask = new AsyncHttpTask();

                httptask.asyncHttpGetTask(context, url, data, new AsyncHttpTask.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {

                        ZLog.d(TAG,"get order state success: "+data);

                        // An unreadable reply gives -1, which lands in the default branch.
                        int state = parseData(data);

                        // only state 1 lets the payment go on
                        switch (state){
                            case 1:
                                doPay(context, payType, params, sdkParams, paramsMap, callback);
                                break;
                            default:
                                ZLog.e(TAG,"order error");
                                callback.onPayFail(1, "order error");
                                break;
                        }

                    }
                    @Override
                    public void onFailed(int status, String message) {
                        ZLog.e(TAG,"check order state failed: "+message);
                        callback.onPayFail(1, "get order state failed");
                    }
                });

            } catch (Exception e) {
                // An exception while building the request is only printed, and the callback is not
                // called for it.
                e.printStackTrace();
            }


        }else{

            callback.onPayFail(1, "plugin is null");

        }

    }

    /**
     * Expects a JSON string such as {"data":{"state":1}}, which gives 1. A missing state field
     * gives 0 through optInt. A non-string reply, a missing "data" object or bad JSON gives -1.
     */
    private static int parseData(Object data) {
        if(data!=null&&data instanceof String){
            try {
                JSONObject datajsn = new JSONObject(data+"").optJSONObject("data");
                if(datajsn!=null){

                    return datajsn.optInt("state");
                }
            } catch (Exception e) {
                ZLog.e(TAG,"parse json error"+e);
            }
        }else{
            ZLog.e(TAG,"get order state response params error: null or not String");
        }
        return -1;
    }

    private static void doPay(final Context context, final String payType, final PayParams params, final JSONObject sdkParams, final HashMap<String, Object> hashParams, final IPayListener callback) {
        ZMYXPluginExecutor.execute(context, payType, "pay", hashParams, sdkParams, new ZMYXPluginExecutor.executeCallback() {
            @Override
            public void onExecutionSuccess(Object obj) {

                // Only a PayResult counts as success, and any other object is reported as a
                // failure.
                if(obj!=null&&obj instanceof PayResult){

                    PayResult result = (PayResult) obj;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("orderId", result.getOrderID());

                    // The analytics event is recorded before the game's success callback runs.
                    ZMYXAnalytics.paySuccess(context, map);

                    callback.onPaySuccess(0, result);
                }else{

                    callback.onPayFail(1, "pay result is null or type is not PayResult");
                }
            }

            @Override
            public void onExecutionFailure(ZMYXPluginError obj) {

                // The plugin's error code is dropped, and only its text is passed on, with code 1.
                callback.onPayFail(1, obj.toString());
            }
        });
    }

}
