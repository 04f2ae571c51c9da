/*
 * Routes account actions to plugins by name through ZMYXPluginExecutor: init, login, switch login,
 * silent login, logout, exit, extra-data reporting and callback registration. The three login
 * paths and the switch-login callback share one flow. The plugin returns a String, ZMYXVerify.auth
 * exchanges it together with the plugin's channel id for a ZMYXToken, and the token is stored in
 * the static sToken, handed to the caller and logged as a login analytics event. Channel ids come
 * from ZMYXCore.getPluginParams through getPluginChannelId. init and the login paths pass
 * getSDKParams to plugins, while the other actions pass getAllParams.
 */
package com.dallazo.sdk.core;

import android.content.Context;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.IUserExtraCallback;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.UserExtraData;
import com.dallazo.sdk.open.ZMYXToken;
import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;
import com.dallazo.sdk.verify.ZMYXVerify;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZMYXUser {

    public static final String TAG = "ZMYXUser";

    /**
     * The plugin's result object is ignored, and a failure passes on the plugin error's own code.
     */
    public static final void init (Context context, String type, HashMap<String,Object> params, final IInitListener callback){

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(type);

        final JSONObject sdkParams = ZMYXCore.getSDKParams();

        if(plugin != null){

            ZMYXPluginExecutor.execute(context, type, "init", params, sdkParams, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {

                    callback.onSuccess();

                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {

                    callback.onFail(obj.code, obj.toString());

                }
            });
        }else{

            callback.onFail(1, "plugin null, type is "+type);

        }
    }

    /**
     * The most recently verified token, shared by every login path and overwritten on each
     * successful auth. It stays null until the first one, and a failed login leaves the previous
     * token in place.
     */
    static ZMYXToken sToken;

    /**
     * Runs the plugin's "login" action, then verifies its String result before reporting success.
     */
    public static final void Login(final Context context, final String loginType, HashMap<String,Object> params, final IUserListener callback){

        ZLog.d(TAG,"start doLogin");

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        final JSONObject sdkParams = ZMYXCore.getSDKParams();

        if(plugin != null){

            ZLog.d(TAG, "plugin != null execute Login plugin: " + plugin.getName(context));

            ZMYXPluginExecutor.execute(context, loginType, "login", params, sdkParams, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {

                    if(obj!=null&&obj instanceof String){

                        String result = (String) obj;

                        // This is -1 when no plugin entry has this name, and auth is still called
                        // with it.
                        final int channelid = getPluginChannelId(loginType);

                        ZMYXVerify.auth(result, channelid, new IUserListener() {
                            @Override
                            public void onLoginSuccess(final int code, ZMYXToken token) {

                                // Stored before the callback runs, so getToken called inside the
                                // callback already returns the new token.
                                sToken = token;

                                callback.onLoginSuccess(code, sToken);

                                HashMap<String, String> map = new HashMap<String, String>();
                                // An absent u_appid is logged as an empty string.
                                map.put("appID", "" + sdkParams.optString("u_appid"));
                                map.put("channelID", "" + channelid);
                                map.put("userID", "" + token.getSdkUserID());
                                ZMYXAnalytics.Login(context, map);
                            }
                            @Override
                            public void onLoginFail(int code, String message) {

                                callback.onLoginFail(code, message);

                            }
                        });
                    }else{

                        // A plugin result that is not a String ends the login here, without
                        // calling auth.
                        callback.onLoginFail(1, "auth error,result data is null or not string");

                        ZLog.e(TAG,"resultdata is null or not string,pls check the plugin "+loginType);

                    }

                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {

                    // Unlike init, the plugin's error code is replaced by 1.
                    callback.onLoginFail(1, obj.toString());

                }
            });


        }else{

            callback.onLoginFail(1, "plugin null, type is "+loginType);

        }
    }

    /**
     * Same flow as Login, but it runs the plugin's "switchLogin" action.
     */
    public static final void switchLogin(final Context context, final String loginType, HashMap<String,Object> params, final IUserListener callback){

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        final JSONObject sdkParams = ZMYXCore.getSDKParams();

        if(plugin != null){

            ZMYXPluginExecutor.execute(context, loginType, "switchLogin", params, sdkParams, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {

                    if(obj!=null&&obj instanceof String){

                        String result = (String) obj;

                        final int channelid = getPluginChannelId(loginType);

                        ZMYXVerify.auth(result, channelid, new IUserListener() {
                            @Override
                            public void onLoginSuccess(final int code, ZMYXToken token) {

                                sToken = token;

                                callback.onLoginSuccess(code, sToken);

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("appID", "" + sdkParams.optString("u_appid"));
                                map.put("channelID", "" + channelid);
                                map.put("userID", "" + token.getSdkUserID());
                                ZMYXAnalytics.Login(context, map);
                            }
                            @Override
                            public void onLoginFail(int code, String message) {

                                callback.onLoginFail(code, message);

                            }
                        });
                    }else{

                        callback.onLoginFail(1, "auth error,result data is null or not string");

                        ZLog.e(TAG,"resultdata is null or not string,pls check the plugin "+loginType);

                    }

                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {

                    callback.onLoginFail(1, obj.toString());

                }
            });


        }else{

            callback.onLoginFail(1, "plugin null, type is "+loginType);

        }
    }

    public static final void silenceLogin (final Context context,HashMap<String,Object> params, final IUserListener callback){

        // The plugin is chosen by capability through pluginsWithAction, not by a name from the
        // caller. Only the first match is used.
        ArrayList<ZMYXPlugin> plgArray = ZMYXPluginCenter.pluginsWithAction(context, "silenceLogin", "def_channel");

        if(plgArray != null && !plgArray.isEmpty()){

            ZMYXPlugin plugin = plgArray.get(0);

            final JSONObject sdkParams = ZMYXCore.getSDKParams();

            if(plugin!=null){

                final String plgName = plugin.getName(context);

                // The executor and the channel-id lookup both use the name the plugin reports for
                // itself.
                ZMYXPluginExecutor.execute(context, plgName, "silenceLogin", params, sdkParams, new ZMYXPluginExecutor.executeCallback() {
                    @Override
                    public void onExecutionSuccess(Object obj) {

                        if(obj!=null&&obj instanceof String){

                            String result = (String) obj;

                            final int channelid = getPluginChannelId(plgName);

                            ZMYXVerify.auth(result, channelid, new IUserListener() {
                                @Override
                                public void onLoginSuccess(final int code, ZMYXToken token) {

                                    sToken = token;

                                    callback.onLoginSuccess(code, sToken);

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("appID", "" + sdkParams.optString("u_appid"));
                                    map.put("channelID", "" + channelid);
                                    map.put("userID", "" + token.getSdkUserID());
                                    ZMYXAnalytics.Login(context, map);

                                }

                                @Override
                                public void onLoginFail(int code, String message) {
                                    callback.onLoginFail(code, message);
                                }
                            });

                        }else{

                            callback.onLoginFail(1, "auth error,result data is null or not string");

                        }
                    }

                    @Override
                    public void onExecutionFailure(ZMYXPluginError obj) {

                        callback.onLoginFail(1, obj.toString());
                    }
                });


            }else{

                callback.onLoginFail(1, "plugin null");

            }

        }else{

            // Reached when the lookup returns null or an empty list.
            callback.onLoginFail(1, "can not find def_channel");

        }
    }

    /**
     * The caller's callback is passed straight to the executor. A missing plugin gives a
     * pluginNotFoundError.
     */
    public static final void Logout (Context context, String loginType, HashMap<String,Object> params, final ZMYXPluginExecutor.executeCallback callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin!=null){

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.execute(context, loginType, "logout", params, sdkParams, callback);

        }else {

            callback.onExecutionFailure(ZMYXPluginError.pluginNotFoundError(context));

        }

    }

    /**
     * Same shape as Logout, but for the plugin's "gameExit" action.
     */
    public static final void gameExit (Context context, String loginType, HashMap<String,Object> params, final ZMYXPluginExecutor.executeCallback callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin!=null){

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.execute(context, loginType, "gameExit", params, sdkParams, callback);

        }else {

            callback.onExecutionFailure(ZMYXPluginError.pluginNotFoundError(context));

        }

    }

    /**
     * Reports 1 on success and 0 both on plugin failure and when the plugin is missing. The plugin
     * receives extraData.toMap().
     */
    public static final void submitExtraData (Context context, String loginType, UserExtraData extraData, final IUserExtraCallback callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin != null) {

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.execute(context, loginType, "submitExtraData", extraData.toMap(), sdkParams, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {

                    callback.onUserExtraCallback(1);

                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {

                    callback.onUserExtraCallback(0);

                }
            });
        }else{

            callback.onUserExtraCallback(0);

        }
    }

    /**
     * Registers a callback the plugin can fire later. If the plugin is missing, nothing is
     * registered and the callback is never invoked.
     */
    public static final void setLogoutCallback (final Context context, String loginType,final ZMYXPluginExecutor.Callback callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin!=null){

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.setCallback(context, loginType, "setLogoutCallback", sdkParams, callback);
        }
    }

    public static final void setGameExitCallback (final Context context, String loginType,final ZMYXPluginExecutor.Callback callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin!=null){

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.setCallback(context, loginType, "setGameExitCallback", sdkParams, callback);
        }
    }

    /**
     * Wraps the caller's listener, so each switch the plugin reports goes through the same auth
     * and token flow as Login.
     */
    public static final void setSwitchLoginCallback (final Context context, final String loginType,final IUserListener callback) {

        ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(loginType);

        if(plugin!=null){

            final JSONObject sdkParams = ZMYXCore.getAllParams();

            ZMYXPluginExecutor.setCallback(context, loginType, "setSwitchLoginCallback", sdkParams, new ZMYXPluginExecutor.Callback() {
                @Override
                public void onCallback(Object obj) {

                    if(obj!=null&&obj instanceof String){

                        String result = (String) obj;

                        final int channelid = getPluginChannelId(loginType);

                        ZMYXVerify.auth(result, channelid, new IUserListener() {
                            @Override
                            public void onLoginSuccess(final int code, ZMYXToken token) {

                                sToken = token;

                                callback.onLoginSuccess(code, sToken);

                                HashMap<String, String> map = new HashMap<String, String>();
                                // u_appid is read when the callback fires, not when it is
                                // registered.
                                map.put("appID", "" + ZMYXCore.getSDKParams().optString("u_appid"));
                                map.put("channelID", "" + channelid);
                                map.put("userID", "" + token.getSdkUserID());
                                ZMYXAnalytics.Login(context, map);
                            }
                            @Override
                            public void onLoginFail(int code, String message) {

                                callback.onLoginFail(code, message);

                            }
                        });
                    }else{

                        callback.onLoginFail(1, "auth error,result data is null or not string");

                        ZLog.e(TAG,"resultdata is null or not string,pls check the plugin "+loginType);

                    }

                }
            });
        }

    }

    /**
     * Scans the plugin params in full without stopping, so with duplicate names the last entry
     * wins. For [{"name":"a","channelid":5}], "a" gives 5 and "b" gives -1, and a matching entry
     * without channelid gives 0.
     */
    static int getPluginChannelId(String pluginName){

        JSONArray plgParams = ZMYXCore.getPluginParams();

        int channelid = -1;

        for (int i = 0; i < plgParams.length(); i++) {

            JSONObject plgjson = plgParams.optJSONObject(i);

            String name = plgjson.optString("name");

            if(pluginName.equals(name)){

                channelid = plgjson.optInt("channelid");
            }
        }
        return channelid;
    }

    /**
     * Returns null before any successful login.
     */
    public static ZMYXToken getToken(){return sToken;}

}
