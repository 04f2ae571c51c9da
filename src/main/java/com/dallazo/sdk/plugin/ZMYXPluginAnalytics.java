/*
 * Declares the actions that an analytics plugin must implement, each with the (Context, HashMap,
 * executeCallback) signature that reflective dispatch looks up. The plugin center excludes this
 * abstract class itself from instantiation.
 */
package com.dallazo.sdk.plugin;

import android.content.Context;

import java.util.HashMap;

public abstract class ZMYXPluginAnalytics extends ZMYXPlugin {
	
	 public abstract void login(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback);

	 public abstract void payRequest(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback);

	 public abstract void paySuccess(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback);

	 public abstract void analytics(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback);
}
