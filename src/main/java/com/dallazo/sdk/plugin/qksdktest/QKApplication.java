/*
 * Application class that lets QuickSdkApplication handle each lifecycle event first, then forwards
 * it to ZMYXCore.
 */
package com.dallazo.sdk.plugin.qksdktest;

import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.QuickSdkApplication;
import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.core.ZMYXCore;

public class QKApplication extends QuickSdkApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		ZMYXCore.onAppCreate( this );
	}
	
	@Override
	public void attachBaseContext( Context base ) {
		super.attachBaseContext( base );
		// ZLog receives the base context before ZMYXCore is told about it.
		ZLog.setContext(base);
		ZMYXCore.onAppAttachBaseContext( this, base );
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );

		ZMYXCore.onAppConfigurationChanged( this, newConfig );
	}
	
	@Override
	public void onTerminate() {

		/** 此方法故意为空，不调用 super.onTerminate() */
	}

}
