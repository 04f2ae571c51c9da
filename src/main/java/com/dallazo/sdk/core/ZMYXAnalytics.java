/*
 * Sends named analytics events to the first plugin registered under the "analytics" category. Each
 * public entry point calls exeAction with a fixed action string. exeAction takes the first
 * plugin's name, resolves the plugin again by that name, and hands the caller's params together
 * with ZMYXCore's full parsed configuration to ZMYXPluginExecutor. When no plugin is found, the
 * failure goes to the callback, or to the log if there is no callback.
 */
package com.dallazo.sdk.core;

import android.content.Context;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.plugin.ZMYXPlugin;
import com.dallazo.sdk.plugin.ZMYXPluginCenter;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 *  统计工具类
 * </p>
 */
public class ZMYXAnalytics {
	public static final String TAG = "ZMYXAnalytics";

	public static final ArrayList<ZMYXPlugin> plugins(Context context) {
		return ZMYXPluginCenter.pluginsWithCategory(context, "analytics");
	}
	private static final void exeAction(String action, Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback ){
		
		// The plugin list is fetched again on every event, so plugins registered later are picked
		// up.
		ArrayList<ZMYXPlugin> plugins = plugins(context);

		// only the first analytics plugin is used
		if (plugins == null || plugins.isEmpty() || plugins.size() <= 0 || plugins.get(0) == null) {
			ZLog.e(TAG, "find plugin error: analytics can not find "+plugins); return;
		}
		// The category entry is used only for its name; the plugin that actually runs is the one
		// that pluginWithName returns for that name.
		String analyticsType = plugins.get(0).getName(context) ;
		ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName(analyticsType);
		
		// This is null until ZMYXCore.onAppAttachBaseContext has parsed the asset configuration.
		JSONObject sdkParams = ZMYXCore.getAllParams();
		
		if (plugin != null) {
			ZMYXPluginExecutor.execute(context, analyticsType, action, params, sdkParams, callback);
		} else {
			if (callback != null) {
				callback.onExecutionFailure(ZMYXPluginError.pluginNotFoundError(context));
			} else {
				ZLog.e(TAG, "can not find analytics plugin!!!");
			}
		}
	}
	
	public final static void analytics(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback ){
		
		exeAction("analytics", context, params, callback);
	}
	
	/** 登陆接口.登录成功后就调用此方法
	 * @param context
	 * @param params
	 */
	public final static void Login(Context context,HashMap params){
		// Login and both payment events pass no callback, so a missing plugin only produces a log
		// line.
		exeAction("login", context, params, null);
	}
	/** 支付请求统计.
	 * 每次调用支付请求，都必须调用此方法，进行统计
	 * @param context
	 * @param params
	 */
	public final static void payRequest(Context context,HashMap params){
		exeAction("payRequest", context, params, null);
	}
	/**
	 * 支付成功统计.
	 * 当且仅当支付成功的时候，进行统计
	 * @param context
	 * @param params
	 */
	public final static void paySuccess(Context context,HashMap params){
		exeAction("paySuccess", context, params, null);		
	}
	
}
