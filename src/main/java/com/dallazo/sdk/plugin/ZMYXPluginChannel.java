/*
 * Base for channel plugins. Most actions and callback setters are no-ops, and most lifecycle hooks
 * are empty, so a concrete channel must supply only pay and the abstract getters and hooks it
 * inherits. Those are getName, getVersion, getCategory, onCreate, onResume, onPause and onDestroy.
 */
package com.dallazo.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public abstract class ZMYXPluginChannel extends ZMYXPlugin {
	
	/**
	 * A default here has no effect on dispatch: getDeclaredMethod checks only the concrete class,
	 * so an action counts as supported only once a subclass overrides it.
	 */
	public void init(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void login(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void switchLogin(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void showAccountCenter(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void logout(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void gameExit(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  /**
	   * The one channel action that every concrete channel must implement.
	   */
	  public abstract void pay(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback);
	  
	  public void submitExtraData(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  /**
	   * These setters match the (Context, Callback) signature that setCallback looks up by name.
	   */
	  public void setLogoutCallback(Context context, ZMYXPluginExecutor.Callback callback)
	  {
	  }
	  
	  public void setGameExitCallback(Context context, ZMYXPluginExecutor.Callback callback)
	  {
	  }
	  
	  public void setSwitchLoginCallback(Context context, ZMYXPluginExecutor.Callback callback)
	  {
	  }
	  
	  public void postGiftCode(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void realNameRegister(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void queryAntiAddiction(Context context, HashMap params, ZMYXPluginExecutor.executeCallback callback)
	  {
	  }
	  
	  public void onStop(Context context) {}
	  
	  public void onRestart(Context context) {}
	  
	  public void onStart(Context context) {}
	  
	  public void onNewIntent(Intent intent) {}
	  
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	  
	  public void onConfigurationChanged(Configuration newConfig) {}
	  
	  public void onRestoreInstanceState(Bundle savedInstanceState) {}
	  
	  public void onSaveInstanceState(Bundle outState) {}

}
