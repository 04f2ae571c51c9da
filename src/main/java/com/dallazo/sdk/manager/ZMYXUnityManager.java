/*
 * Routes a game's SDK calls (init, login, switch login, pay, role data, logout, exit and activity
 * lifecycle) to channel plugins held by ZMYXPluginCenter. getInstance builds the singleton and
 * loads the plugins. init then picks the first "def_channel" and first "channel" plugin and
 * initialises them. In two-plugin mode it also asks the server which channel names to use for
 * login and pay, and parseInitData turns the reply into mChannelsState. That state decides how
 * login, switch login and the logout and exit callbacks are routed. When either plugin is missing,
 * single-plugin mode calls the one known channel directly and ignores the server's answer.
 */
package com.dallazo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallazo.common.log.ZLog;
import com.dallazo.common.net.AsyncHttpTask;
import com.dallazo.common.utils.SystemUtils;
import com.dallazo.common.utils.ZMYXInformation;
import com.dallazo.sdk.core.ZMYXAnalytics;
import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.core.ZMYXPay;
import com.dallazo.sdk.core.ZMYXUser;
import com.dallazo.sdk.open.IGameExitListener;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.ILogoutListener;
import com.dallazo.sdk.open.IPayListener;
import com.dallazo.sdk.open.IUserExtraCallback;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.PayParams;
import com.dallazo.sdk.open.UserExtraData;
import com.dallazo.sdk.open.ZMYXToken;
import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMYXUnityManager implements IManager {

    /**
     * Static and set once, on the first getInstance call, from ZMYXCore.getContext(). Plugin name
     * lookups, silence login and the HTTP tasks use it even when a caller passes its own Context.
     */
    public static Context mContext;// Context
    /**
     * Appended to the server's init_url to form the channel lookup URL.
     */
    private static final String INTERFACE = "getGameChannelByCode";
    /**
     * Starts as the name of a local plugin. A 200 init reply may replace it with the server's
     * payChannel sdkName, and in error state pay copies mLoginChannel into it.
     */
    private String mPayChannel;
    /**
     * Starts as the name of the found plugin; a channel plugin wins over the default one. A 200
     * reply replaces it with loginChannel sdkName, and login or switch login may fall back to the
     * first channel plugin.
     */
    private String mLoginChannel;
    /**
     * Filled only in parseInitData when a default plugin exists. The ASYN logout callback uses it
     * to log the default channel out.
     */
    private String mDefChannel;
    /**
     * First plugin of category "def_channel", or null if none was found in init.
     */
    private ZMYXPlugin mDefChannelPlugin;
    /**
     * First plugin of category "channel", or null if none was found in init.
     */
    private ZMYXPlugin mChannelPlugin;

    private static final String TAG = "ZMYXUnityManager";
    /**
     * Set true only when a state 200 reply is parsed. Error states, parse exceptions and failed
     * init requests set it false.
     */
    private boolean mIsInited = false;
    /**
     * Set true in init when either plugin is missing. Nothing here sets it back, so a new instance
     * after destroy is needed to leave single-plugin mode.
     */
    private boolean mIsSinglePlugin = false;
    public static ZMYXUnityManager mInstance;
    private static ZMYXToken mToken;

    /**
     * COMMON: the server names one channel for login and pay, and it is not the default plugin.
     */
    private static final int CHANNELS_STATE_COMMON = 0;// 同步
    /**
     * ASYN: login and pay use different channels and login is not the default plugin, so a login
     * is followed by a silence login.
     */
    private static final int CHANNELS_STATE_ASYN = 1;// 异步
    /**
     * COMMON_DEF: login and pay both use the default plugin's channel.
     */
    private static final int CHANNELS_STATE_COMMON_DEF = 2;// 同步 和默认渠道
    /**
     * ERROR: the reply named the default plugin for login but another channel for pay, there is no
     * default plugin, or the reply could not be parsed.
     */
    private static final int CHANNELS_STATE_ERROR = -1;// 装配错误
    /**
     * Stays COMMON until parseInitData sees a usable 200 reply or fails.
     */
    private int mChannelsState = CHANNELS_STATE_COMMON;

    /**
     * True only after a successful 200 init reply; false before init, after a failed request or
     * after an error state.
     */
    public boolean getIsInited() {
        return mIsInited;
    }

    /**
     * Synchronized so two threads cannot both create the singleton. The first call registers it
     * with SDKManager under its class name and loads every plugin with ZMYXCore's params. ZMYXCore
     * must already hold a context at that point.
     */
    public static synchronized ZMYXUnityManager getInstance() {

        if (mInstance == null) {
            mInstance = new ZMYXUnityManager();
            mContext = ZMYXCore.getContext();
            SDKManager.getInstance(mContext).addManage(ZMYXUnityManager.class.getName(), mInstance);
            ZMYXPluginCenter.load(mContext, ZMYXCore.getAllParams());
        }
        return mInstance;
    }

    @Override
    public void destroy() {

        // The singleton is cleared before the plugins are destroyed, so the next getInstance
        // builds a fresh manager and reloads the plugin center.
        mInstance = null;
        ZMYXPluginCenter.destroyAll(mContext);
    }

    /**
     * 初始化渠道插件，并请求初始化参数
     *
     * @param listener
     */
    public void init(final IInitListener listener) {

        // 获取默认渠道
        ArrayList<ZMYXPlugin> def_channelplugin = ZMYXPluginCenter.pluginsWithCategory(mContext, "def_channel");
        // Only the first default-channel plugin is used. Its name becomes both the login and the
        // pay channel until a channel plugin or the server overrides it.
        if (def_channelplugin != null && !def_channelplugin.isEmpty() && def_channelplugin.get(0) != null) {
            mDefChannelPlugin = def_channelplugin.get(0);
            mLoginChannel = mDefChannelPlugin.getName(mContext);
            mPayChannel = mLoginChannel;
        }

        // 获取普通渠道
        ArrayList<ZMYXPlugin> channelPlugins = ZMYXPluginCenter.pluginsWithCategory(mContext, "channel");
        // A channel plugin overrides the default plugin's name. Example: default plugin "A" and
        // channel plugin "B" give mLoginChannel = mPayChannel = "B".
        if (channelPlugins != null && !channelPlugins.isEmpty() && channelPlugins.get(0) != null) {
            mChannelPlugin = channelPlugins.get(0);
            mLoginChannel = mChannelPlugin.getName(mContext);
            mPayChannel = mLoginChannel;
        }

        // 默认渠道或普通渠道缺失时按单插件处理
        if (mDefChannelPlugin == null || mChannelPlugin == null) {
            // With one plugin, pluginInit runs at once with mLoginChannel, and the caller's
            // listener gets its result from that plugin. The server request below is still sent.
            mIsSinglePlugin = true;
            pluginInit(mContext, null, listener);
        }
        // 请求服务端获取登录和支付渠道
        doInit(new AsyncHttpTask.HttpResponseListener() {

            // In two-plugin mode the listener hears nothing until the server replies and both
            // plugins have been initialised.
            @Override
            public void onSucceed(Object data) {

                ZLog.d(TAG, "init success: " + data);
                // In single-plugin mode the server answer is ignored, here and in onFailed,
                // because pluginInit already ran and gave the listener its result.
                if (!mIsSinglePlugin) {
                    // The reply is parsed before the plugins are initialised, so mChannelsState
                    // and the channel names are ready by the time the listener reports success.
                    // pluginInit itself initialises by plugin name, not by the server's names.
                    parseInitData(data);
                    pluginInit(mContext, null, listener);
                }
            }

            @Override
            public void onFailed(int status, String message) {

                ZLog.d(TAG, "init fail: " + message);
                if (!mIsSinglePlugin) {
                    // A failed request fails the whole init in two-plugin mode; the plugins are
                    // never initialised.
                    listener.onFail(status, message);
                }
                // Reset in both modes, so a later login or pay in two-plugin mode will request
                // init again.
                mIsInited = false;
            }
        });

    }

    /**
     * 发送请求
     *
     * @param listener
     */
    private void doInit(AsyncHttpTask.HttpResponseListener listener) {

        // With no network, the listener's onFailed(0, "net error") runs at once on the calling
        // thread and no request is made.
        if (SystemUtils.isNetworkAvailable(mContext)) {
            // The device info map is copied into a new HashMap, so the request fields added below
            // go into this copy only.
            Map<String, Object> data = new HashMap<String, Object>(ZMYXInformation.getInstance(mContext).getMapData());
            JSONArray plgs = ZMYXCore.getPluginParams();
            ArrayList<HashMap<String, String>> pList = new ArrayList<HashMap<String, String>>();
            // Builds a name, type and version map for each plugin entry in ZMYXCore's plugin
            // params. An entry whose get throws JSONException is logged and left out of the list.
            int len = plgs.length();
            for (int i = 0; i < len; i++) {
                try {
                    HashMap<String, String> pmap = new HashMap<String, String>();
                    JSONObject p = (JSONObject) plgs.get(i);
                    String name = p.optString("name");
                    String type = p.optString("type");
                    pmap.put("name", name);
                    pmap.put("type", type);
                    pmap.put("version", p.optString("version"));
                    pList.add(pmap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // u_channel gets a value only when exactly one plugin entry exists: that entry's
            // "channelid". With more entries, or none, it is sent as the empty string.
            String channelId = "";
            if (len > 1) {
                for (int i = 0; i < len; i++) {
                    JSONObject p = (JSONObject) plgs.opt(i);
                    String type = "" + p.opt("type");
                    if ("channel".equals(type) || "def_channel".equals(type)) {
                        String name = p.optString("name");

                    }
                }
            } else if (len == 1) {
                JSONObject p = (JSONObject) plgs.opt(0);
                channelId = "" + p.opt("channelid");
            }
            // The app id, key, version and game code are read from the SDK params. optString gives
            // "" for a missing key, so absent keys are still sent as empty values.
            JSONObject sdkdata = ZMYXCore.getSDKParams();
            data.put("u_appid", sdkdata.optString("u_appid"));
            data.put("u_appkey", sdkdata.optString("u_appkey"));
            data.put("u_channel", channelId);
            data.put("version", sdkdata.optString("u_version"));
            data.put("plugins", pList);
            data.put("ugCode", sdkdata.optString("u_gcode"));
            String url = sdkdata.optString("init_url") + INTERFACE;
            AsyncHttpTask httptask = new AsyncHttpTask();

            // Sent as an asynchronous GET with the map as request data. The listener gets the raw
            // response object on success.
            httptask.asyncHttpGetTask(mContext, url, data, listener);
        } else {
            listener.onFailed(0, "net error");
        }
    }

    /**
     * 解析返回数据
     *
     * @param data
     */
    private void parseInitData(Object data) {

        // Only a String reply is parsed. Anything else is logged and leaves the flags and state as
        // they were.
        if (data != null && data instanceof String) {
            try {
                JSONObject jsn = new JSONObject(data + "");
                // A reply without "state" defaults to -1 and counts as an error.
                int state = jsn.optInt("state", -1);
                // States 201, 404 and -1 clear mIsInited but keep the previous mChannelsState. Any
                // other code except 200 changes nothing at all.
                switch (state) {
                    case 201:
                    case 404:
                    case -1:
                        ZLog.e(TAG, "init error state: " + state);
                        mIsInited = false;
                        return;
                    case 200:
                        // A 200 reply without content, loginChannel or payChannel throws
                        // NullPointerException, which the catch below turns into ERROR state.
                        JSONObject content = jsn.optJSONObject("content");
                        JSONObject loginData = content.optJSONObject("loginChannel");
                        JSONObject payData = content.optJSONObject("payChannel");
                        mLoginChannel = loginData.optString("sdkName");
                        mPayChannel = payData.optString("sdkName");
                        // Worked cases with default plugin "A": login "B" and pay "B" give COMMON;
                        // login "A" and pay "A" give COMMON_DEF; login "B" and pay "A" give ASYN;
                        // login "A" and pay "B" give ERROR.
                        if (mDefChannelPlugin != null) {
                            mDefChannel = mDefChannelPlugin.getName(mContext);
                            if (mLoginChannel.equals(mPayChannel)) {
                                if (mDefChannel.equals(mLoginChannel)) {
                                    mChannelsState = CHANNELS_STATE_COMMON_DEF;// 渠道相同
                                } else {
                                    mChannelsState = CHANNELS_STATE_COMMON;// 同步
                                }
                            } else {
                                if (!mDefChannel.equals(mLoginChannel)) {
                                    mChannelsState = CHANNELS_STATE_ASYN;// 异步操作
                                } else {
                                    mChannelsState = CHANNELS_STATE_ERROR;// 装配错误
                                }
                            }
                        } else {
                            // The server's names are kept, but without a default plugin the state
                            // is always ERROR.
                            mChannelsState = CHANNELS_STATE_ERROR;// 装配错误
                        }
                        // Set true even when the state is ERROR. Login and pay test ERROR on its
                        // own to decide whether to request init again.
                        mIsInited = true;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any parse exception marks the manager uninitialised and in error, so the next
                // login, switch login or pay requests init again.
                mIsInited = false;
                mChannelsState = CHANNELS_STATE_ERROR;
                ZLog.e(TAG, "parse json error" + e);
            }
        } else {
            ZLog.e(TAG, "init response params error: null or not String");
        }
    }

    // 插件加载完成后
    public void pluginInit(final Context context, final HashMap<String, Object> params, final IInitListener callback) {

        // Single-plugin mode initialises only the channel named by mLoginChannel, which is the
        // plugin init found.
        if (mIsSinglePlugin) {
            ZMYXUser.init(context, mLoginChannel, params, callback);
        } else {
            // 普通渠道和默认渠道依次初始化
            final String channelName = mChannelPlugin.getName(context);
            ZMYXUser.init(context, channelName, params, new IInitListener() {

                @Override
                public void onSuccess() {
                    String defChannelName = mDefChannelPlugin.getName(context);
                    ZMYXUser.init(context, defChannelName, params, callback);
                }

                @Override
                public void onFail(int code, String message) {
                    // If the channel plugin fails, the default plugin is never initialised and the
                    // failure message names the channel plugin.
                    callback.onFail(code, "init channel fail, name is " + channelName + " msg: " + message);
                }

            });
        }

    }

    /**
     * 调用登录功能
     *
     * @param context
     * @param params
     * @param callback
     */
    public void login(final Context context, final HashMap<String, Object> params, final IUserListener callback) {

        ZLog.d(TAG, "exe Login mIsSinglePlugin = " + mIsSinglePlugin);
        // Single-plugin mode logs in through the one channel at once and does not check init or
        // channel state.
        if (mIsSinglePlugin) {
            ZLog.d(TAG, "ZMYXUser.Login");
            ZMYXUser.Login(context, mLoginChannel, params, callback);
            return;
        } else {
            // A missing login name, an unfinished init or ERROR state triggers a fresh init
            // request before logging in.
            if (TextUtils.isEmpty(mLoginChannel) || "".equals(mLoginChannel) || !mIsInited
                    || mChannelsState == CHANNELS_STATE_ERROR) {
                doInit(new AsyncHttpTask.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {
                        ZLog.d(TAG, "init success: " + data);
                        parseInitData(data);
                        // If the retried init still gives no usable state, login falls back to the
                        // first "channel" category plugin. Otherwise it goes through the server's
                        // login name.
                        if (TextUtils.isEmpty(mLoginChannel) || "".equals(mLoginChannel) || !mIsInited
                                || mChannelsState == CHANNELS_STATE_ERROR) {
                            ArrayList<ZMYXPlugin> channelPlugins = ZMYXPluginCenter.pluginsWithCategory(mContext,
                                    "channel");
                            if (channelPlugins != null && !channelPlugins.isEmpty()
                                    && channelPlugins.get(0) != null) {
                                mLoginChannel = channelPlugins.get(0).getName(mContext);
                            }
                        }
                        // doLogin runs here even when the state is still ERROR; it then logs in
                        // through whichever name mLoginChannel holds.
                        doLogin(context, params, callback);
                    }

                    @Override
                    public void onFailed(int status, String message) {
                        // If the init request itself fails, login fails with code 1 and no plugin
                        // login is attempted.
                        callback.onLoginFail(1, "run login, get current sdk name null!!!");
                        ZLog.e(TAG, "run login, get current sdk name null!!!");
                    }
                });
            } else {
                // Everything is ready, so the stored mChannelsState routes the login without a
                // server round trip.
                doLogin(context, params, callback);
            }

        }

    }

    /**
     * Works like login, including the fallback to the first channel plugin, but ends in the
     * plugins' switch login and doSwitchLogin.
     */
    public void switchLogin(final Context context, final HashMap<String, Object> params,
                            final IUserListener callback) {

        if (mIsSinglePlugin) {
            ZMYXUser.switchLogin(context, mLoginChannel, params, callback);
            return;
        } else {
            if (TextUtils.isEmpty(mLoginChannel) || "".equals(mLoginChannel) || !mIsInited
                    || mChannelsState == CHANNELS_STATE_ERROR) {
                doInit(new AsyncHttpTask.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {
                        ZLog.d(TAG, "init success: " + data);
                        parseInitData(data);
                        // As in login, a retried init that still gives no usable state falls back
                        // to the first "channel" plugin's name before switching.
                        if (TextUtils.isEmpty(mLoginChannel) || "".equals(mLoginChannel) || !mIsInited
                                || mChannelsState == CHANNELS_STATE_ERROR) {
                            ArrayList<ZMYXPlugin> channelPlugins = ZMYXPluginCenter.pluginsWithCategory(mContext,
                                    "channel");
                            if (channelPlugins != null && !channelPlugins.isEmpty()
                                    && channelPlugins.get(0) != null) {
                                mLoginChannel = channelPlugins.get(0).getName(mContext);
                            }
                        }
                        doSwitchLogin(context, params, callback);
                    }

                    @Override
                    public void onFailed(int status, String message) {
                        // The failure text is the same as login's, so callers cannot tell a switch
                        // failure from a login failure by message.
                        callback.onLoginFail(1, "run login, get current sdk name null!!!");
                        ZLog.e(TAG, "run login, get current sdk name null!!!");
                    }
                });
            } else {
                doSwitchLogin(context, params, callback);
            }

        }

    }

    private void doSwitchLogin(final Context context, final HashMap<String, Object> params, final IUserListener callback) {
        // ERROR, COMMON and COMMON_DEF all switch through mLoginChannel with the caller's
        // callback. Only ASYN wraps the callback to add a silence login.
        switch (mChannelsState) {
            case CHANNELS_STATE_ERROR:
                ZMYXUser.switchLogin(context, mLoginChannel, params, callback);
                ZLog.e(TAG, "channels stats error!");
                break;
            case CHANNELS_STATE_ASYN:
                ZMYXUser.switchLogin(context, mLoginChannel, params, new IUserListener() {
                    @Override
                    public void onLoginSuccess(int code, final ZMYXToken token) {

                        ZLog.d(TAG, mLoginChannel + " login success, then run silenceLogin");
                        HashMap<String, Object> p = new HashMap<String, Object>();
                        p.put("userId", token.getUserID());
                        // The silence login gets only the user id from the channel token and no
                        // channel name. Its result is only logged, and a failure is dropped.
                        ZMYXUser.silenceLogin(mContext, p, new IUserListener() {
                            @Override
                            public void onLoginSuccess(int code, ZMYXToken token) {
                                ZLog.d(TAG, "silence login success");
                            }

                            @Override
                            public void onLoginFail(int code, String message) {

                            }
                        });

                        // The caller learns of success straight after the silence login is
                        // started, without waiting for its result.
                        callback.onLoginSuccess(code, token);
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        // A failed switch login is passed through unchanged, and no silence login
                        // is attempted.
                        callback.onLoginFail(code, message);
                    }
                });
                break;
            case CHANNELS_STATE_COMMON_DEF:
            case CHANNELS_STATE_COMMON:
                ZMYXUser.switchLogin(context, mLoginChannel, params, callback);
                break;
            default:
                break;
        }
    }

    private void doLogin(final Context context, final HashMap<String, Object> params, final IUserListener callback) {

        ZLog.d(TAG, "doLogin");
        // mChannelsState is chosen by parseInitData. Here it decides only whether a silence login
        // follows a successful channel login.
        switch (mChannelsState) {
            case CHANNELS_STATE_ERROR:
                ZLog.d(TAG, "doLogin: CHANNELS_STATE_ERROR");
                // An assembly error still tries to log in through whatever name mLoginChannel
                // holds.
                ZMYXUser.Login(context, mLoginChannel, params, callback);
                ZLog.e(TAG, "channels stats error!");
                break;
            case CHANNELS_STATE_COMMON_DEF:
            case CHANNELS_STATE_COMMON:
                ZLog.d(TAG, "doLogin: CHANNELS_STATE_COMMON");
                // Login and pay share a channel, or the default plugin handles both, so one plugin
                // login is enough.
                ZMYXUser.Login(context, mLoginChannel, params, callback);
                break;
            case CHANNELS_STATE_ASYN:
                ZLog.d(TAG, "doLogin: CHANNELS_STATE_ASYN");
                // 登录渠道登录成功后，再静默登录
                ZMYXUser.Login(context, mLoginChannel, params, new IUserListener() {
                    @Override
                    public void onLoginSuccess(int code, final ZMYXToken token) {
                        ZLog.d(TAG, mLoginChannel + " login success, then run silenceLogin");
                        HashMap<String, Object> p = new HashMap<String, Object>();
                        p.put("userId", token.getUserID());
                        // The silence login uses the stored mContext rather than the caller's
                        // context. Its failure is ignored and does not reach the caller.
                        ZMYXUser.silenceLogin(mContext, p, new IUserListener() {
                            @Override
                            public void onLoginSuccess(int code, ZMYXToken token) {
                                ZLog.d(TAG, "silence login success");
                            }

                            @Override
                            public void onLoginFail(int code, String message) {

                            }
                        });

                        // Called right after the silence login starts, with the login channel's
                        // own code and token.
                        callback.onLoginSuccess(code, token);
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        callback.onLoginFail(code, message);
                    }
                });
                break;
            default:
                break;
        }

    }

    public void pay(final Context context, final PayParams params, final IPayListener callback) {

        // Single-plugin mode pays through mPayChannel at once. It skips the order id check and the
        // payRequest analytics event.
        if (mIsSinglePlugin) {
            ZMYXPay.pay(context, getCurrentPayType(), params, callback);
        } else {
            // In ERROR state the pay channel is replaced by the login channel before the name is
            // read.
            if (mChannelsState == CHANNELS_STATE_ERROR) {
                mPayChannel = mLoginChannel;
            }
            final String name = getCurrentPayType();
            // A null params object or an empty order id fails with code 1 before any analytics
            // event is sent.
            if (params == null || params.getOrderID() == null || TextUtils.isEmpty(params.getOrderID())) {
                callback.onPayFail(1, "run pay, order is null");
                ZLog.e(TAG, "run pay, order is null");
                return;
            }
            // 发送计费事件
            HashMap<String, String> analyticsData = new HashMap<String, String>();
            analyticsData.put("orderId", params.getOrderID());
            // The analytics event is sent before the channel is known, so it also goes out when
            // the init retry below later fails.
            ZMYXAnalytics.payRequest(context, analyticsData);
            // 如果当前的渠道不存在，则重新获取
            if (TextUtils.isEmpty(name) || "".equals(name)) {
                // With an empty pay channel, init is requested again. Payment then uses
                // mPayChannel only if the reply is parsed as initialised with a non-empty name;
                // otherwise the pay fails.
                doInit(new AsyncHttpTask.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {
                        ZLog.d(TAG, "init success: " + data);
                        parseInitData(data);
                        // Pay needs both a non-empty mPayChannel and mIsInited from the retried
                        // init reply. An error reply keeps mIsInited false and fails the payment.
                        if (!TextUtils.isEmpty(mPayChannel) && !"".equals(mPayChannel) && mIsInited) {
                            ZMYXPay.pay(context, mPayChannel, params, callback);
                        } else {
                            ZLog.e(TAG, "init response params error: pay type null");
                            callback.onPayFail(1, "init response params error: pay type null");
                        }
                    }

                    @Override
                    public void onFailed(int status, String message) {
                        callback.onPayFail(1, "run pay, get current sdk name null!!!");
                        ZLog.e(TAG, "run pay, get current sdk name null!!!");
                    }
                });
            } else {
                // The known pay channel is used directly, with no new init request.
                ZMYXPay.pay(context, name, params, callback);
            }

        }

    }

    /**
     * 通过当前登录渠道提交角色信息
     *
     * @param extraData
     * @param callback
     */
    public void submitExtraData(UserExtraData extraData, IUserExtraCallback callback) {

        // Role data always goes through the current login channel, even in ASYN state where pay
        // uses another channel.
        ZMYXUser.submitExtraData(mContext, mLoginChannel, extraData, callback);
    }

    /**
     * 发送角色信息到服务器
     *
     * @param extraData
     */
    private void doSubmitData(UserExtraData extraData, AsyncHttpTask.HttpResponseListener listener) {

        // Without a token from ZMYXUser nothing is sent and the listener is never called.
        ZMYXToken token = ZMYXUser.getToken();
        if (token != null) {
            JSONArray plgsData = ZMYXCore.getPluginParams();
            int len = plgsData.length();
            int channelid = -1;
            // Finds the channelid of the plugin entry whose name equals mLoginChannel. If several
            // match, the last one wins; if none do, -1 is sent. optInt gives 0 for a matching
            // entry without a channelid.
            for (int i = 0; i < len; i++) {
                JSONObject plgjson = plgsData.optJSONObject(i);
                String name = plgjson.optString("name");
                if (!TextUtils.isEmpty(mLoginChannel) && mLoginChannel.equals(name)) {
                    channelid = plgjson.optInt("channelid");
                }
            }

            Map<String, Object> data = new HashMap<String, Object>();
            JSONObject sdkdata = ZMYXCore.getSDKParams();
            data.put("appID", sdkdata.optString("u_appid"));
            data.put("roleID", extraData.getRoleID());
            data.put("roleLevel", extraData.getRoleLevel());
            data.put("roleName", extraData.getRoleName());
            // role_total_pay is filled from getTotalConsume and role_game_money from
            // getTotalRecharge.
            data.put("role_total_pay", extraData.getTotalConsume());
            data.put("role_game_money", extraData.getTotalRecharge());
            data.put("vipLevel", extraData.getVipLevel());
            data.put("serverID", extraData.getServerID());
            data.put("serverName", extraData.getServerName());
            data.put("guild", extraData.getGuild());
            data.put("roleCreatTime", extraData.getRoleCreatTime());
            data.put("onlineLength", extraData.getOnlineLength());
            data.put("moneyNum", extraData.getMoneyNum());
            data.put("userID", token.getUserID());
            data.put("channelID", channelid);
            // submit_url is used as given, with no interface name appended, unlike the init
            // request.
            String url = sdkdata.optString("submit_url");
            AsyncHttpTask httptask = new AsyncHttpTask();
            httptask.asyncHttpGetTask(mContext, url, data, listener);
        }
    }

    public void analytics(Context context, HashMap<String, Object> params) {

        // The analytics call gets no callback, so the caller gets no result.
        ZMYXAnalytics.analytics(context, params, null);
    }

    /**
     * 获取当前支付渠道
     *
     * @return
     */
    public String getCurrentPayType() {

        // Null until init finds a plugin. It can later change to the server's payChannel or, in
        // error state, to the login channel.
        return mPayChannel;
    }

    /**
     * 获取当前登录渠道
     *
     * @return
     */
    public String getCurrentLoginType() {

        // Null until init finds a plugin. After a 200 reply it holds the server's loginChannel
        // name.
        return mLoginChannel;
    }

    /**
     * 登出
     *
     * @param context
     * @param params
     * @param listener
     */
    public void logout(final Context context, final HashMap<String, Object> params, final ILogoutListener listener) {

        // If the plugin center is not ready, the logout fails with code 0 at once.
        if (!ZMYXPluginCenter.isReady()) {
            listener.fail(0);
            return;
        }
        if (mIsSinglePlugin) {
            // A result that is null or not an Integer is dropped and the listener is not called.
            // Code 0 is success; any other code is passed to fail.
            ZMYXUser.Logout(context, getCurrentLoginType(), params, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {
                    if (obj == null || !(obj instanceof Integer)) {
                        return;
                    }
                    int code = (Integer) obj;
                    if (code == 0) {
                        listener.success();
                    } else {
                        listener.fail(code);
                    }
                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {
                    if (listener != null) {
                        listener.fail(obj.code);
                    }

                }

            });
        } else {
            // Non-single mode logs out the channel plugin first. If mChannelPlugin is null nothing
            // runs and the listener is never called.
            if (mChannelPlugin != null) {
                ZMYXUser.Logout(context, mChannelPlugin.getName(mContext), params, new ZMYXPluginExecutor.executeCallback() {
                    @Override
                    public void onExecutionSuccess(Object obj) {
                        if (obj == null || !(obj instanceof Integer)) {
                            return;
                        }
                        int code = (Integer) obj;
                        if (listener != null) {
                            // The default plugin is logged out only after the channel plugin
                            // reports code 0. A non-zero code fails the logout; no default
                            // plugin ends the chain without calling the listener.
                            if (code != 0 || mDefChannelPlugin == null) {
                                if (code != 0) {
                                    listener.fail(code);
                                }
                                return;
                            }

                            ZMYXUser.Logout(context, mDefChannelPlugin.getName(mContext), params, new ZMYXPluginExecutor.executeCallback() {

                                @Override
                                public void onExecutionSuccess(Object obj) {
                                    // The default plugin's code is the final result: 0 calls
                                    // success, anything else calls fail with that code.
                                    if (obj != null && obj instanceof Integer) {
                                        int code = (Integer) obj;
                                        if (listener != null) {
                                            if (code == 0) {
                                                listener.success();
                                            } else {
                                                listener.fail(code);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onExecutionFailure(ZMYXPluginError obj) {
                                    if (listener != null) {
                                        listener.fail(obj.code);
                                    }

                                }

                            });

                        }
                    }

                    @Override
                    public void onExecutionFailure(ZMYXPluginError obj) {
                        if (listener != null) {
                            listener.fail(obj.code);
                        }
                        // A channel plugin failure is logged after the listener is told, and the
                        // default plugin is not logged out.
                        ZLog.e(TAG, obj.toString());
                    }

                });
            }

        }
    }

    /**
     * 安全退出
     *
     * @param context
     * @param params
     * @param listener
     */
    public void gameExit(final Context context, final HashMap<String, Object> params, final IGameExitListener listener) {

        // If the plugin center is not ready, exit reports error code 0 at once.
        if (!ZMYXPluginCenter.isReady()) {
            listener.onExitError(0, "plugin center is not ready");
            return;
        }
        if (mIsSinglePlugin) {
            // Single-plugin exit: code 0 means onExit and any other Integer means onCancel. A
            // non-Integer result is dropped.
            ZMYXUser.gameExit(context, getCurrentLoginType(), params, new ZMYXPluginExecutor.executeCallback() {
                @Override
                public void onExecutionSuccess(Object obj) {
                    if (obj == null || !(obj instanceof Integer)) {
                        return;
                    }
                    int code = (Integer) obj;
                    if (code == 0) {
                        listener.onExit();
                    } else {
                        listener.onCancel();
                    }
                }

                @Override
                public void onExecutionFailure(ZMYXPluginError obj) {
                    if (listener != null) {
                        listener.onExitError(obj.code, obj.toString());
                    }

                }

            });
        } else {
            if (mChannelPlugin != null) {
                // If mChannelPlugin is null no exit runs and the listener is never called.
                ZMYXUser.gameExit(context, mChannelPlugin.getName(mContext), params, new ZMYXPluginExecutor.executeCallback() {
                    @Override
                    public void onExecutionSuccess(Object obj) {
                        if (obj == null || !(obj instanceof Integer)) {
                            return;
                        }
                        int code = (Integer) obj;
                        if (listener != null) {
                            // Exit runs in two steps like logout: the channel plugin first, then
                            // the default plugin. A cancel in the channel plugin is onCancel;
                            // otherwise the default plugin's code decides between onExit and
                            // onCancel.
                            if (code != 0 || mDefChannelPlugin == null) {
                                if (code != 0) {
                                    listener.onCancel();
                                }
                                return;
                            }

                            ZMYXUser.gameExit(context, mDefChannelPlugin.getName(mContext), params, new ZMYXPluginExecutor.executeCallback() {

                                @Override
                                public void onExecutionSuccess(Object obj) {
                                    // A default plugin result that is not an Integer ends the exit
                                    // without telling the listener.
                                    if (obj != null && obj instanceof Integer) {
                                        int code = (Integer) obj;
                                        if (listener != null) {
                                            if (code == 0) {
                                                listener.onExit();
                                            } else {
                                                listener.onCancel();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onExecutionFailure(ZMYXPluginError obj) {
                                    if (listener != null) {
                                        listener.onExitError(obj.code, obj.toString());
                                    }

                                }

                            });

                        }
                    }

                    @Override
                    public void onExecutionFailure(ZMYXPluginError obj) {
                        if (listener != null) {
                            listener.onExitError(obj.code, obj.toString());
                        }
                        // A channel plugin failure is logged after onExitError, and the default
                        // plugin's exit is skipped.
                        ZLog.e(TAG, obj.toString());
                    }

                });
            }

        }
    }

    /**
     * 设置登出触发的回调函数，非必须设置
     *
     * @param context
     * @param listener
     */
    public void setLogoutCallback(final Context context, final ILogoutListener listener) {

        // If the plugin center is not ready, fail(0) is called at once and no callback is
        // registered.
        if (!ZMYXPluginCenter.isReady()) {
            listener.fail(0);
            return;
        }
        if (mIsSinglePlugin) {
            // The channel plugin's name is preferred, then the default plugin's. With neither, no
            // callback is registered and the listener is never called.
            String pluginName = null;
            if (mChannelPlugin != null) {
                pluginName = mChannelPlugin.getName(mContext);
            } else if (mDefChannelPlugin != null) {
                pluginName = mDefChannelPlugin.getName(mContext);
            }

            if (pluginName != null) {
                ZMYXUser.setLogoutCallback(context, pluginName, new ZMYXPluginExecutor.Callback() {

                    @Override
                    public void onCallback(Object obj) {
                        if (obj != null && obj instanceof Integer) {
                            int code = (Integer) obj;
                            if (code == 0) {
                                listener.success();
                            } else {
                                listener.fail(code);
                            }
                        }

                    }
                });
            }
        } else {
            // ERROR, COMMON and COMMON_DEF register on mLoginChannel and map code 0 to success and
            // any other Integer to fail.
            switch (mChannelsState) {
                case CHANNELS_STATE_ERROR:
                case CHANNELS_STATE_COMMON_DEF:
                case CHANNELS_STATE_COMMON:
                    ZMYXUser.setLogoutCallback(context, mLoginChannel, new ZMYXPluginExecutor.Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            if (obj != null && obj instanceof Integer) {
                                int code = (Integer) obj;
                                if (code == 0) {
                                    listener.success();
                                } else {
                                    listener.fail(code);
                                }
                            }

                        }
                    });
                    break;
                case CHANNELS_STATE_ASYN:
                    // In ASYN state a logout started by the login channel with code 0 also logs
                    // out mDefChannel, with no params or callback, before the listener's success.
                    // parseInitData always sets mDefChannel before choosing ASYN.
                    ZMYXUser.setLogoutCallback(context, mLoginChannel, new ZMYXPluginExecutor.Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            if (obj != null && obj instanceof Integer) {
                                int code = (Integer) obj;
                                if (code == 0) {
                                    // logout默认渠道
                                    ZMYXUser.Logout(mContext, mDefChannel, null, null);
                                    listener.success();
                                } else {
                                    listener.fail(code);
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 游戏退出触发的回调函数，非必须设置
     *
     * @param context
     * @param listener
     */
    public void setGameExitCallback(final Context context, final IGameExitListener listener) {

        // If the plugin center is not ready, nothing is registered and the listener is not told.
        if (!ZMYXPluginCenter.isReady()) {
            return;
        }
        // Picks the plugin name the same way as setLogoutCallback: the channel plugin first, then
        // the default plugin.
        if (mIsSinglePlugin) {
            String pluginName = null;
            if (mChannelPlugin != null) {
                pluginName = mChannelPlugin.getName(mContext);
            } else if (mDefChannelPlugin != null) {
                pluginName = mDefChannelPlugin.getName(mContext);
            }

            if (pluginName != null) {
                ZMYXUser.setGameExitCallback(context, pluginName, new ZMYXPluginExecutor.Callback() {

                    @Override
                    public void onCallback(Object obj) {
                        // Integer 0 is onExit and any other Integer is onCancel. Another non-null
                        // object is onExitError(-1, its text), and null is onExitError(-1,
                        // "null").
                        if (listener != null) {
                            if (obj != null && obj instanceof Integer) {
                                int code = (Integer) obj;
                                if (code == 0) {
                                    listener.onExit();
                                } else {
                                    listener.onCancel();
                                }
                            } else {
                                if (obj != null) {
                                    listener.onExitError(-1, obj.toString());
                                } else {
                                    listener.onExitError(-1, String.valueOf(obj));
                                }
                            }
                        } else {
                            listener.onExitError(-1, obj.toString());
                        }

                    }
                });
            }
        } else {
            switch (mChannelsState) {
                case CHANNELS_STATE_ERROR:
                case CHANNELS_STATE_COMMON_DEF:
                case CHANNELS_STATE_COMMON:
                    // Same mapping as single-plugin mode. A null result falls through to the
                    // onExitError call after the block, with the text "null".
                    ZMYXUser.setGameExitCallback(context, mLoginChannel, new ZMYXPluginExecutor.Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            if (listener != null) {
                                if (obj != null && obj instanceof Integer) {
                                    int code = (Integer) obj;
                                    if (code == 0) {
                                        listener.onExit();
                                    } else {
                                        listener.onCancel();
                                    }
                                    return;
                                } else {
                                    if (obj != null) {
                                        listener.onExitError(-1, obj.toString());
                                        return;
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onExitError(-1, String.valueOf(obj));
                            }
                        }
                    });
                    break;
                case CHANNELS_STATE_ASYN:
                    // ASYN uses the same mapping as the other states and adds no default-channel
                    // step on exit.
                    ZMYXUser.setGameExitCallback(context, mLoginChannel, new ZMYXPluginExecutor.Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            if (listener != null) {
                                if (obj != null && obj instanceof Integer) {
                                    int code = (Integer) obj;
                                    if (code == 0) {
                                        listener.onExit();
                                    } else {
                                        listener.onCancel();
                                    }
                                    return;
                                } else {
                                    if (obj != null) {
                                        listener.onExitError(-1, obj.toString());
                                        return;
                                    }
                                }
                            }
                            if (listener != null) {
                                listener.onExitError(-1, String.valueOf(obj));
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    public void setSwitchLoginCallback(final Context context, final IUserListener listener) {

        // If the plugin center is not ready, nothing is registered and the listener is not told.
        if (!ZMYXPluginCenter.isReady()) {
            return;
        }
        if (mIsSinglePlugin) {
            String pluginName = null;
            if (mChannelPlugin != null) {
                pluginName = mChannelPlugin.getName(mContext);
            } else if (mDefChannelPlugin != null) {
                pluginName = mDefChannelPlugin.getName(mContext);
            }

            if (pluginName != null) {
                // In single-plugin mode the caller's listener is registered directly, so switch
                // results reach it unchanged.
                ZMYXUser.setSwitchLoginCallback(context, pluginName, listener);
            }
        } else {
            switch (mChannelsState) {
                case CHANNELS_STATE_ERROR:
                case CHANNELS_STATE_COMMON_DEF:
                case CHANNELS_STATE_COMMON:
                    // Without separate login and pay channels no silence login is needed, so the
                    // listener is registered as it is.
                    ZMYXUser.setSwitchLoginCallback(context, mLoginChannel, listener);
                    break;
                case CHANNELS_STATE_ASYN:
                    // ASYN wraps the listener so that a switch started by the login channel also
                    // runs a silence login with the new user id. The caller's listener still gets
                    // success without waiting for it.
                    ZMYXUser.setSwitchLoginCallback(context, mLoginChannel, new IUserListener() {

                        @Override
                        public void onLoginSuccess(int code, final ZMYXToken token) {

                            ZLog.d(TAG, mLoginChannel + " switch login success, then run silenceLogin");
                            HashMap<String, Object> p = new HashMap<String, Object>();
                            p.put("userId", token.getUserID());
                            ZMYXUser.silenceLogin(mContext, p, new IUserListener() {

                                @Override
                                public void onLoginSuccess(int code, ZMYXToken token) {
                                    ZLog.d(TAG, "switch silence login success");
                                }

                                @Override
                                public void onLoginFail(int code, String message) {

                                }
                            });

                            listener.onLoginSuccess(code, token);
                        }

                        @Override
                        public void onLoginFail(int code, String message) {
                            listener.onLoginFail(code, message);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the host's pause to ZMYXPluginCenter, which hands it on to the plugins. The
     * neighbouring start, stop, resume and restart methods do the same for their events.
     */
    public void pauseAll(Context context) {

        ZMYXPluginCenter.pluginsPause(context);
    }

    public void resumeAll(Context context) {

        ZMYXPluginCenter.pluginsResume(context);
    }

    public void restartAll(Context context) {

        ZMYXPluginCenter.pluginsRestart(context);
    }

    public void startAll(Context context) {

        ZMYXPluginCenter.pluginsStart(context);
    }

    public void stopAll(Context context) {

        ZMYXPluginCenter.pluginsStop(context);
    }

    /**
     * Passes a new Intent to the plugin center, for plugins that react to the host receiving one.
     */
    public void onNewIntentAll(Intent intent) {

        ZMYXPluginCenter.newIntentAll(intent);
    }

    /**
     * Hands the activity result to the plugin center unchanged, so a plugin can receive the
     * results of screens it launched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ZMYXPluginCenter.activityResultAll(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {

        ZMYXPluginCenter.configurationChangedAll(newConfig);
    }

    /**
     * Restore and save pass the host's Bundle straight through, so plugin state travels with the
     * activity's own saved state.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        ZMYXPluginCenter.restoreInstanceStateAll(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {

        ZMYXPluginCenter.saveInstanceStateAll(outState);
    }

}
