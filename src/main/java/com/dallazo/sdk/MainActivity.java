/*
 * The demo game screen. It starts the SDK once in onCreate and forwards every listed Activity
 * callback to the matching static ZMYXSDK method. Each override calls super first and then
 * forwards, so the SDK sees every event after the platform has handled it.
 */
package com.dallazo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.ZMYXSDK;

/**
 * The test app's game screen: starts the SDK as a game does and hands its lifecycle to ZMYXSDK.
 */
public class MainActivity extends Activity {

	public static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialisation is asynchronous. Its outcome arrives through the listener, which here
		// only logs it and does not block the screen.
		ZMYXSDK.init(this, new IInitListener() {
			@Override
			public void onSuccess() {
				ZLog.i(TAG, "ZMYXSDK init success");
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				// On failure the error code and message are only logged; the activity keeps
				// running either way.
				ZLog.e(TAG, "ZMYXSDK init fail: " + errorCode + " " + errorMsg);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZMYXSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZMYXSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZMYXSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZMYXSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZMYXSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZMYXSDK.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwarded so the SDK can see intents that reach the screen after it is already running.
		ZMYXSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities started for a result, such as a channel's login or payment
		// screens, are forwarded with their codes unchanged.
		ZMYXSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZMYXSDK.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Saved and restored state is passed on in both directions, so the SDK can keep its own
		// values across the activity being recreated.
		ZMYXSDK.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ZMYXSDK.onSaveInstanceState(outState);
	}
}
