/*
 * Static core of the SDK: it holds the parsed configuration, the application proxy listeners and
 * the login flag, and forwards most calls to ZMYXUnityManager. onAppAttachBaseContext must run
 * first. It records the context and application, reads the encrypted asset config into the
 * all/SDK/plugin params, loads manifest metadata, creates the proxy listeners, and can override
 * params from that metadata. Login, switch, logout and exit methods wrap the caller's listener so
 * that sIsLogined is updated before the caller is notified. The lifecycle methods pass the stored
 * context straight through to the manager.
 */
package com.dallazo.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallazo.common.log.ZLog;
import com.dallazo.common.utils.SDKTools;
import com.dallazo.libs.SecurityUtils;
import com.dallazo.sdk.manager.ZMYXUnityManager;
import com.dallazo.sdk.open.IActivityCallback;
import com.dallazo.sdk.open.IApplicationListener;
import com.dallazo.sdk.open.IGameExitListener;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.ILogoutListener;
import com.dallazo.sdk.open.IPayListener;
import com.dallazo.sdk.open.IUserExtraCallback;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.PayParams;
import com.dallazo.sdk.open.UserExtraData;
import com.dallazo.sdk.open.ZMYXToken;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *  	SDK 核心业务类
 * </p>
 */
public class ZMYXCore {

    public static final String TAG = "ZMYXCore";

    /** 内部数据的加密key */
    private static final String ZMYX_KEY = "zmyx%xdek";

    private static final String ASSETS_DATA_FILE = "zmyx_data.bin";
    /**
     * sSDKParams is the "u_data" object inside sAllParams, and org.json returns the stored child
     * object itself. So metadata overrides written into sSDKParams also appear in sAllParams and
     * in what getAllParams hands to plugins.
     */
    private static JSONObject sAllParams;
    private static JSONObject sSDKParams;
    private static JSONArray sPluginParams;

    /**
     * Key inside "u_data" that decides whether the manifest metadata overrides are applied; see
     * the switch in onAppAttachBaseContext.
     */
    private static final String PARAMS_DATA_TYPE = "u_datatype";
    private static final int PARAMS_DATA_TYPE_DEF = 0;
    private static final int PARAMS_DATA_TYPE_META = 1;

    private static final String APP_GAME_APPID = "ZMYX_APPID";
    private static final String APP_GAME_APPKEY = "ZMYX_APPKEY";
    private static final String APP_GAME_CHANNELID = "ZMYX_CHANNELID";
    private static final String APP_PROXY_NAME = "ZMYX_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_PRODUCTCODE = "CHANNEL_ProductCode";
    private static final String APP_GAME_PRODUCTKEY = "CHANNEL_ProductKey";
    
    /** context */
    private static Context sContext;
    /** application */
    private static Application sApplication;
    /** metadata */
    private static Bundle metaData;
    /** 渠道号 */
    private static final String LOGIC_CHANNEL_PREFIX = "zmyxchannel_";
    /**
     * Cached logic channel. The value 0 means nothing has been found yet, so getLogicChannel
     * repeats the lookup on each call while it stays 0.
     */
    private static int sChannel;
    private static List<IActivityCallback> activityCallbacks;
    /**
     * Emptied and refilled on every onAppAttachBaseContext, and notified in list order by the
     * onApp* methods.
     */
    private static List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);

    /**
     * 获取Context
     * @return
     */
    public static final Context getContext() {
        return sContext;
    }

    /**
     * SDK 初始化接口
     */
    public static void init(Context context,
                            final IInitListener initListener) {
    	// Replaces the context that onAppAttachBaseContext stored; later forwarding calls use this
    	// one.
    	sContext = context;
    	ZMYXUnityManager.getInstance().init(initListener);
    }

    /**
     * Changed only inside the wrapped callbacks in this class; it starts false and is not
     * persisted.
     */
    private static boolean sIsLogined = false;
    private static final String METADATA_PREFIX_QK = "qk_";
	private static final String DEFAULT_PKG_NAME = "com.dallazo.sdk";

    public static JSONObject getAllParams() {
        return sAllParams;
    }

    public static JSONObject getSDKParams() {
        return sSDKParams;
    }

    public static JSONArray getPluginParams() {
        return sPluginParams;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static int getLogicChannel() {
        if (ZMYXCore.sChannel > 0) {
            return ZMYXCore.sChannel;
        } else {
            // Relies on sApplication, so attach must already have run. For example, a lookup
            // result of "12" caches 12. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException.
            String chStr = SDKTools.getLogicChannel(ZMYXCore.sApplication, ZMYXCore.LOGIC_CHANNEL_PREFIX);
            if ( ! TextUtils.isEmpty(chStr) ) {
                ZMYXCore.sChannel = Integer.valueOf(chStr);
            } else {
                ZMYXCore.sChannel = 0;
            }
            return ZMYXCore.sChannel;
        }
    }

    public static void onAppCreate(Application application) {
        // Forwards onCreate to every listener that attach registered; if none were registered,
        // this does nothing.
        for (IApplicationListener lis : ZMYXCore.applicationListeners) {
            lis.onProxyCreate();
        }
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        ZMYXCore.sContext = base;
        ZMYXCore.sApplication = application;
        // Clearing first stops a repeated attach from registering the same proxies twice.
        ZMYXCore.applicationListeners.clear();
        ZLog.setContext(base);
        // read assets data
        String sdkData = SDKTools.getAssetConfigs(base, ZMYXCore.ASSETS_DATA_FILE, ZMYXCore.ZMYX_KEY);
        try {
            JSONObject jsn = new JSONObject(sdkData);
            ZMYXCore.sAllParams = jsn;
            ZMYXCore.sSDKParams = jsn.getJSONObject("u_data");
            ZMYXCore.sPluginParams = jsn.getJSONArray("plugins");
            // debug 状态位
            int l = sSDKParams.optInt("u_debug", 0);
            switch (l) {
            case 1:
                ZLog.setLogLevel(ZLog.LOG_DEBUG);
                break;
            case 2:
                ZLog.setLogLevel(ZLog.LOG_DEBUG | ZLog.LOG_INFO);
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // read metadata
        ZMYXCore.metaData = getMetaData(base);
        // proxy application name
        if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_PROXY_NAME)) {
            String proxyAppNames = ZMYXCore.metaData.getString(ZMYXCore.APP_PROXY_NAME);
            // Comma-separated class names, with empty entries skipped. For example ".A,,x.B"
            // yields two names, and ".A" becomes com.dallazo.sdk.A.
            String[] proxyApps = proxyAppNames.split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    ZLog.d("ZMYXSDK", "add a new application listener:" + proxy);
                    // A name that cannot be loaded or instantiated gives null and is skipped.
                    IApplicationListener listener = ZMYXCore.newApplicationInstance(ZMYXCore.sApplication, proxy);
                    if (listener != null)
                        applicationListeners.add(listener);
                }
            }
        }


        // 处理 SDK参数
        try {
            // Without parsed asset params the data type is PARAMS_DATA_TYPE_DEF. Otherwise it is
            // read as a string defaulting to "0". A non-numeric value throws
            // NumberFormatException, which is not caught here. Only 1 applies the metadata
            // overrides, and any other value keeps the asset values.
            int datatype = ZMYXCore.sSDKParams == null ? ZMYXCore.PARAMS_DATA_TYPE_DEF
                    : Integer.valueOf(ZMYXCore.sSDKParams.optString(ZMYXCore.PARAMS_DATA_TYPE, "0"));

            switch (datatype) {
                case ZMYXCore.PARAMS_DATA_TYPE_META : {
                    if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_GAME_APPID)) {
                        // Bundle.getInt yields 0 when the manifest value is not stored as an
                        // integer.
                        int gameAppId = ZMYXCore.metaData.getInt(ZMYXCore.APP_GAME_APPID);
                        ZMYXCore.sSDKParams.putOpt("u_appid", gameAppId);
                    }
                    if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_GAME_APPKEY)) {
                        String appkey = ZMYXCore.metaData.getString(ZMYXCore.APP_GAME_APPKEY);
                        ZMYXCore.sSDKParams.putOpt("u_appkey", appkey);
                    }
                    if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_GAME_CHANNELID)) {
                        int gameChannelId = ZMYXCore.metaData.getInt(ZMYXCore.APP_GAME_CHANNELID);
                        // Channel, product code and product key go only into the first plugin
                        // entry. If the plugin array is empty, getJSONObject(0) throws
                        // JSONException, which is caught below, and the remaining overrides are
                        // skipped.
                        ZMYXCore.sPluginParams.getJSONObject(0).putOpt("channelid", gameChannelId);
                    }
                    if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_GAME_PRODUCTCODE)) {
                        String value = ZMYXCore.metaData.getString(ZMYXCore.APP_GAME_PRODUCTCODE);
                        // splitQuick removes every "qk_" occurrence; for example, "qk_9001"
                        // becomes "9001", and a null or empty value becomes "".
                        ZMYXCore.sPluginParams.getJSONObject(0).putOpt("ProductCode", ZMYXCore.splitQuick(value));
                    }
                    if (ZMYXCore.metaData.containsKey(ZMYXCore.APP_GAME_PRODUCTKEY)) {
                        String value = ZMYXCore.metaData.getString(ZMYXCore.APP_GAME_PRODUCTKEY);
                        ZMYXCore.sPluginParams.getJSONObject(0).putOpt("ProductKey", ZMYXCore.splitQuick(value));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listeners are notified only after the params and overrides are in place, so they can
        // read the final values.
        for (IApplicationListener lis : ZMYXCore.applicationListeners) {
            lis.onProxyAttachBaseContext(base);
        }
    }

    private static String splitQuick(String str) {
        // The replacement applies anywhere in the string, not only at its start.
        return TextUtils.isEmpty(str) ? "" : str.replace(ZMYXCore.METADATA_PREFIX_QK, "");
    }

    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener lis : ZMYXCore.applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a null or empty name and whenever loading or instantiation fails. The class
     * needs an accessible no-argument constructor.
     */
    private static IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        IApplicationListener listener = null;
        if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
        	if(proxyAppName.startsWith(".")) {
        		// A leading dot is made relative to DEFAULT_PKG_NAME; for example, ".Foo" becomes
        		// "com.dallazo.sdk.Foo".
        		proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
			}
            try {
                Class<?> clazz = Class.forName(proxyAppName);
                listener = (IApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return listener;
    }

    public static Bundle getMetaData(Context context) {
        ApplicationInfo appInfo;
        try {
            // Returns the manifest metadata, or an empty Bundle when the package is not found or
            // has no metadata.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

    public static void setLogoutCallback(final ILogoutListener logoutListener) {
        ZMYXUnityManager.getInstance().setLogoutCallback(sContext, new ILogoutListener() {
            @Override
            public void success() {
                sIsLogined = false;
                logoutListener.success();
            }

            @Override
            public void fail(int code) {
                // A failed logout through this callback marks the user as logged in.
                sIsLogined = true;
                logoutListener.fail(code);
            }
        });
    }

    public static void setSwitchLoginCallback(final IUserListener switchLoginCallback) {
    	ZMYXUnityManager.getInstance().setSwitchLoginCallback(sContext, new IUserListener() {
            @Override
            public void onLoginSuccess(int code, ZMYXToken token) {
                sIsLogined = true;
                switchLoginCallback.onLoginSuccess(code, token);
            }

            @Override
            public void onLoginFail(int code, String message) {
                sIsLogined = false;
                switchLoginCallback.onLoginFail(code, message);

            }
        });
    }

    public static void setExitGameCallback(final IGameExitListener gameExitListener) {
    	ZMYXUnityManager.getInstance().setGameExitCallback(sContext, gameExitListener);
    }
    
    public static void analytics(HashMap<String, Object> map, ZMYXPluginExecutor.Callback callback) {
    	// Only the map is forwarded, with the stored context.
    	ZMYXUnityManager.getInstance().analytics(sContext, map);
    }

    /**
     * 是否登录
     *
     * @return 已登录为<b>true</b>, 未登录为<b>false</b>
     */
    public static boolean isLogined() {
        return sIsLogined;
    }

    /**
     * sdk 登录验证
     */
    public static void login(Context context,
                             HashMap<String, Object> params, final IUserListener callback) {
        ZLog.d(TAG, "exe Login");
        ZMYXUnityManager.getInstance().login(context, params, new IUserListener() {
            @Override
            public void onLoginSuccess(int code, ZMYXToken token) {
                sIsLogined = true;
                ZLog.d(TAG, "exe Login success!");
                callback.onLoginSuccess(code, token);
            }

            @Override
            public void onLoginFail(int code, String message) {
                sIsLogined = false;
                callback.onLoginFail(code, message);
            }
        });
    }

    /**
     * sdk 切换登录回调
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void switchLogin(Context context,
                                   HashMap<String, Object> params, final IUserListener callback) {
    	ZMYXUnityManager.getInstance().switchLogin(context, params,
                new IUserListener() {
                    @Override
                    public void onLoginSuccess(int code, ZMYXToken token) {
                        sIsLogined = true;
                        callback.onLoginSuccess(code, token);
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        sIsLogined = false;
                        callback.onLoginFail(code, message);
                    }
                });
    }

    /**
     * sdk 注销
     *
     * @param context
     * @param listener
     */
    public static void logout(Context context, final ILogoutListener listener) {
    	ZMYXUnityManager.getInstance().logout(context, null,
                new ILogoutListener() {

                    @Override
                    public void success() {
                        sIsLogined = false;
                        listener.success();
                    }

                    @Override
                    public void fail(int code) {
                        // Unlike setLogoutCallback, a failure here leaves sIsLogined unchanged.
                        listener.fail(code);
                    }
                });
    }

    /**
     * 退出游戏
     *
     * @param context
     * @param listener
     */
    public static void gameExit(Context context, final IGameExitListener listener) {
    	ZMYXUnityManager.getInstance().gameExit(context, null,
                new IGameExitListener() {

					@Override
					public void onExitError(int code, String message) {
						listener.onExitError(code, message);
					}

					@Override
					public void onExit() {
	                	// Only a confirmed exit clears the login flag; errors and cancellations
	                	// leave it as it is.
	                	sIsLogined = false;
						listener.onExit();
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}
                });
    }

    /**
     * 支付请求
     *
     * @param payParams  订单信息
     * @param listener 支付结果回调接口
     */
    @SuppressWarnings("unchecked")
    public static void pay(PayParams payParams, final IPayListener listener) {

        // Payment passes the caller's listener straight through, so it never changes the login
        // flag.
        ZMYXUnityManager.getInstance().pay(sContext, payParams, listener);
    }

    /**
     * 提交用户信息到SDK,该接口调用应该在用户登录之后，即登录回调接口中使用<br>
     * 因此接口调用需要依赖用户的登录信息。
     * 提交的数据主要包括用户角色信息。
     *
     * @see UserExtraData 用户角色信息
     */
    public static void submitExtraData(UserExtraData extraData, IUserExtraCallback callback) {
        // When no login is recorded, the call returns without doing anything and the callback is
        // not invoked.
        if (sIsLogined) {
            ZMYXUnityManager.getInstance().submitExtraData(extraData, callback);
        }
    }

    /**
     * 获取用户登录后的token
     * @return
     */
    public static ZMYXToken getToken() {
        // The token comes from ZMYXUser and does not depend on sIsLogined.
        return ZMYXUser.getToken();
    }


    public static void onPause() {
    	// The lifecycle forwarders pass sContext, which init or onAppAttachBaseContext must have
    	// set first.
    	ZMYXUnityManager.getInstance().pauseAll(sContext);
    }

    public static void onResume() {
    	ZMYXUnityManager.getInstance().resumeAll(sContext);
    }

    public static void onDestroy() {
    	ZMYXUnityManager.getInstance().destroy();
    }

    public static void onRestart() {
    	ZMYXUnityManager.getInstance().restartAll(sContext);
    }

    public static void onStart() {
    	ZMYXUnityManager.getInstance().startAll(sContext);
    }

    public static void onStop() {
    	ZMYXUnityManager.getInstance().stopAll(sContext);
    }

    public static void onNewIntent(Intent intent) {
    	ZMYXUnityManager.getInstance().onNewIntentAll(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	ZMYXUnityManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    	ZMYXUnityManager.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    	ZMYXUnityManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public static void onSaveInstanceState(Bundle outState) {
    	ZMYXUnityManager.getInstance().onSaveInstanceState(outState);
    }

    public static String getZMYXStr(String str) {
        String s = null;
        try {
            // Returns null when encoding throws IOException.
            s = SecurityUtils.securityEncodeStr(str, ZMYX_KEY);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
