/*
 * Application subclass that runs the QKApplication lifecycle step first, then forwards it to
 * ZMYXCore.
 */
package com.dallazo.sdk.open;

import android.content.Context;
import android.content.res.Configuration;

import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.core.ZMYXCore;
import com.dallazo.sdk.plugin.qksdktest.QKApplication;

public class ZMYXApplication extends QKApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		ZMYXCore.onAppCreate(this);
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set the logger's context before the core is told about the attach.
		ZLog.setContext(base);
		ZMYXCore.onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZMYXCore.onAppConfigurationChanged(this, newConfig);
	}

	/**
	 * Overridden with an empty body, so termination reaches neither the superclass nor ZMYXCore.
	 */
	@Override
	public void onTerminate() {
	}

}
