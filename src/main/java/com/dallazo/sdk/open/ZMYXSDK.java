/*
 * Static entry point that games call for init, login, account switching, payment, logout, exit,
 * extra data and analytics, and for forwarding activity lifecycle events. Every method hands off
 * to ZMYXCore. login, switchLogin and pay wrap the caller's listener in an anonymous one that
 * forwards each callback unchanged, and login also logs the token's ids first. Calls that need a
 * context read the one stored in ZMYXCore instead of taking it from the caller. The setters store
 * the listeners the core uses for logout, account switches and exit.
 */
package com.dallazo.sdk.open;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.core.ZMYXCore;

import java.util.HashMap;

public class ZMYXSDK {
	public static final String TAG = "ZMYXSDK";

	public static void setLogoutCallback(final ILogoutListener listener) {
		ZMYXCore.setLogoutCallback(listener);
	}

	public static void setSwitchLoginCallback(final IUserListener listener) {
		ZMYXCore.setSwitchLoginCallback(listener);
	}

	public static void setExitGameCallback(final IGameExitListener listener) {
		ZMYXCore.setExitGameCallback(listener);
	}

	public static void init(final Context context, final IInitListener listener) {
		ZMYXCore.init(context, listener);
	}

	public static void onPause() {
		ZMYXCore.onPause();
	}

	public static void onResume() {
		ZMYXCore.onResume();
	}

	public static void onDestroy() {
		ZMYXCore.onDestroy();
	}

	public static void onRestart() {
		ZMYXCore.onRestart();
	}

	public static void onStop() {
		ZMYXCore.onStop();
	}

	public static void onStart() {
		ZMYXCore.onStart();
	}

	public static void onNewIntent(Intent intent) {
		ZMYXCore.onNewIntent(intent);
	}

	public static void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		ZMYXCore.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		ZMYXCore.onConfigurationChanged(newConfig);
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		ZMYXCore.onRestoreInstanceState(savedInstanceState);
	}

	public static void onSaveInstanceState(Bundle outState) {
		ZMYXCore.onSaveInstanceState(outState);
	}
	/**
	 * 登录调用方法
	 */
	public static void login(final IUserListener listener) {
		final Context context = ZMYXCore.getContext();
		ZLog.d(TAG, "exe Login");
		
		// The wrapper logs the token's user ids on success, then passes the same code and token
		// on. The listener must be non-null, because both callbacks call it directly.
		ZMYXCore.login(context, null, new IUserListener() {

			@Override
			public void onLoginSuccess(int err, ZMYXToken token) {
				ZLog.d(TAG, "Login success! " + "token: "
						+ "token.getUserID(): " + token.getUserID()
						+ "token.getSdkUsername(): " + token.getSdkUsername()
						+ "token.getSdkUserID(): " + token.getSdkUserID());
				
				listener.onLoginSuccess(err, token);
			}

			@Override
			public void onLoginFail(int errCode, String errMsg) {
				listener.onLoginFail(errCode, errMsg);
			}
		});
	}

	/**
	 * 切换登录调用方法
	 */
	public static void switchLogin(final IUserListener listener) {
		final Context context = ZMYXCore.getContext();
		// Same forwarding wrapper as login, but without logging.
		ZMYXCore.switchLogin(context, null, new IUserListener() {

			@Override
			public void onLoginSuccess(int err, ZMYXToken token) {
				listener.onLoginSuccess(err, token);
			}

			@Override
			public void onLoginFail(int errCode, String errMsg) {
				listener.onLoginFail(errCode, errMsg);
			}
		});
	}

	/**
	 * 支付调用方法
	 */
	public static void pay(final PayParams payParam, final IPayListener listener) {
		// Concatenation uses payParam's toString, or prints null if it is absent.
		ZLog.d(TAG, "the pointId is " + payParam);
		// Both outcomes reach the caller's listener with the same arguments.
		ZMYXCore.pay(payParam, new IPayListener() {

			@Override
			public void onPaySuccess(int code, PayResult result) {
				listener.onPaySuccess(code, result);
			}

			@Override
			public void onPayFail(int errorCode, String errorMsg) {
				listener.onPayFail(errorCode, errorMsg);
			}
		});
	}

	/**
	 * 注销的调用方法
	 */
	public static void logout(final ILogoutListener listener) {
		final Context context = ZMYXCore.getContext();
		// The listener is passed straight through, unlike in login and pay.
		ZMYXCore.logout(context, listener);
	}

	public static void gameExit(final IGameExitListener listener) {
		final Context context = ZMYXCore.getContext();
		// Exit uses the core's stored context; the listener gets onExit, onCancel or onExitError.
		ZMYXCore.gameExit(context, listener);
	}

	/**
	 * 设置应用信息
	 * 
	 * @param extraData
	 *            应用信息
	 * @param callback
	 *            回调函数
	 */
	public static void submitExtraData(final UserExtraData extraData,
			final IUserExtraCallback callback) {
		// Data and callback go to the core unchanged.
		ZMYXCore.submitExtraData(extraData, callback);
	}

	public static void analytics(String eventID) {
		// Wraps the single event id in a map under the key evenId; no callback is passed.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("evenId", eventID);
		ZMYXCore.analytics(params, null);
	}

	public static ZMYXToken getToken() {
		return ZMYXCore.getToken();
	}
	
	public static String getAppKey() {
		// Reads the u_appkey entry from the core's SDK parameters.
		return ZMYXCore.getSDKParams().optString("u_appkey");
	}
	
	public static Application getApplication() {
		return ZMYXCore.getApplication();
	}

}
