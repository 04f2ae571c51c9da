/*
 * Defines the base type that every plugin extends. It has abstract identity getters, which the
 * plugin center uses to register and filter plugins, and Activity-style lifecycle hooks that the
 * center forwards to each plugin. It also dispatches named actions by reflection. An action is a
 * plain method on the concrete class, found by its name and exact parameter types, so adding one
 * means declaring a method with that signature.
 */
package com.dallazo.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZMYXPlugin extends ZMYXPluginContent{
	
	public abstract String getName(Context context);
	
	public abstract int getVersion(Context context);
	
	public abstract String getCategory(Context context);

	/**
	 * Scans every entry without stopping, so when several objects share a name the last one wins.
	 * Non-object entries are skipped, and null comes back when nothing matches. For example,
	 * [{name:a,x:1},{name:a,x:2}] with "a" returns the x:2 entry.
	 */
	public JSONObject getPluginParams(String name, JSONArray data) {
		JSONObject jsn = null;
		for (int i = 0; i < data.length(); i++) {
			JSONObject temp = data.optJSONObject(i);
			if(temp != null && name.equals(temp.optString(DATA_KEY_PLUGIN_NAME))){
				jsn = temp;
			}
		}
		return jsn;
	}
	
	public abstract void onCreate(Context context, JSONObject params);
	
	public abstract void onStart(Context context);

	public abstract void onRestart(Context context);

	public abstract void onResume(Context context);

	public abstract void onPause(Context context);

	public abstract void onStop(Context context);

	public abstract void onDestroy(Context context);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onRestoreInstanceState(Bundle savedInstanceState);

	public abstract void onSaveInstanceState(Bundle outState);
	
	
	// An action is supported when this class declares a method of that name taking (Context, HashMap, executeCallback)
	public boolean isActionSupported(String action){
		// Null or empty action names are rejected before any reflection runs.
		if (TextUtils.isEmpty(action)) {
			return false;
		}

		boolean ret = true;
		try {

			// getDeclaredMethod sees only methods declared on the runtime class itself. An action
			// defined only in a base class therefore counts as unsupported unless the concrete
			// class overrides it. A missing method throws and lands in the catch.
			Method method = this.getClass().getDeclaredMethod(action, new Class[]{ Context.class, HashMap.class, ZMYXPluginExecutor.executeCallback.class });
			if (method == null) {
				ret = false;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Looks up the action the same way as isActionSupported and invokes it on this instance. It
	 * returns the action's result, or null for void actions and on failure. Any failure, including
	 * an exception thrown inside the action, reaches a non-null callback as an action-not-found
	 * error.
	 */
	final Object execute(Context context, String action, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	    Object ret = null;
	    try
	    {
	      Method method = getClass().getDeclaredMethod(action, new Class[] { Context.class, HashMap.class, ZMYXPluginExecutor.executeCallback.class });
	      ret = method.invoke(this, new Object[] { context, params, callback });
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      if (callback != null) {
	        callback.onExecutionFailure(ZMYXPluginError.actionNotFoundError(action));
	      }
	    }
	    return ret;
	  }
	
	  /**
	   * Invokes a (Context, Callback) method named by action. Unlike execute, failures are only
	   * printed and never reported to the callback.
	   */
	  final Object setCallback(Context context, String action, ZMYXPluginExecutor.Callback callback)
	  {
	    Object ret = null;
	    try
	    {
	      Method method = getClass().getDeclaredMethod(action, new Class[] { Context.class, ZMYXPluginExecutor.Callback.class });
	      ret = method.invoke(this, new Object[] { context, callback });
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return ret;
	  }
}
