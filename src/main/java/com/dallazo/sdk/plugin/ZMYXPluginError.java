/*
 * Error value passed to callbacks, with a numeric code, a text description and an arbitrary
 * context object. Factories build a new error per call, with empty reason and suggestion; the
 * not-ready error is one shared instance with a null context.
 */
package com.dallazo.sdk.plugin;

import android.text.TextUtils;

public class ZMYXPluginError {
	/**
	 * Codes run from 10001 to 10004, one per error kind below.
	 */
	public static final int CODE_REQUIRED_PARAMS_MISSED = 10001;
	  public static final int CODE_PLUGIN_NOT_FOUND = 10002;
	  public static final int CODE_ACTION_NOT_FOUND = 10003;
	  public static final int CODE_PLUGINCENTER_NOT_READY = 10004;
	  public String description;
	  public String failureReason;
	  public String recoverySuggestion;
	  public int code;
	  public Object context;
	  public static final ZMYXPluginError PLUGINCENTER_NOT_READY = new ZMYXPluginError(CODE_PLUGINCENTER_NOT_READY, "Plugin center not ready", "", "", null);
	  
	  public static final ZMYXPluginError pluginNotFoundError(Object context)
	  {
	    return new ZMYXPluginError(CODE_PLUGIN_NOT_FOUND, "Plugin not found", "", "", context);
	  }
	  
	  public static final ZMYXPluginError actionNotFoundError(Object context)
	  {
	    return new ZMYXPluginError(CODE_ACTION_NOT_FOUND, "Action not found", "", "", context);
	  }
	  
	  public static final ZMYXPluginError requiredPramsMissedError(Object context)
	  {
	    return new ZMYXPluginError(CODE_REQUIRED_PARAMS_MISSED, "Required parameters missed", "", "", context);
	  }
	  
	  @Override
	  public String toString()
	  {
	    // Leaves out code and context, and skips empty fields. A factory error prints as
	    // "description:Action not found". If description is empty but failureReason is set, the
	    // output starts with "|".
	    StringBuilder stringBuilder = new StringBuilder(1024);
	    if (!TextUtils.isEmpty(this.description)) {
	      stringBuilder.append("description:" + this.description);
	    }
	    if (!TextUtils.isEmpty(this.failureReason)) {
	      stringBuilder.append("|failureReason:" + this.failureReason);
	    }
	    if (!TextUtils.isEmpty(this.recoverySuggestion)) {
	      stringBuilder.append("|recoverySuggestion:" + this.recoverySuggestion);
	    }
	    return stringBuilder.toString();
	  }
	  
	  /**
	   * Stores all arguments as given, with no checks; null fields are allowed and toString skips
	   * them.
	   */
	  public ZMYXPluginError(int code, String description, String failureReason, String recoverySuggestion, Object context)
	  {
	    this.code = code;
	    this.description = description;
	    this.failureReason = failureReason;
	    this.recoverySuggestion = recoverySuggestion;
	    this.context = context;
	  }
}
