/*
 * String keys for the SDK configuration JSON. ZMYXPlugin and ZMYXPluginCenter extend this class to
 * use them without qualification.
 */
package com.dallazo.sdk.plugin;

public class ZMYXPluginContent {
	public static final String DATA_KEY_SDK_APPID = "u_appid";
	  public static final String DATA_KEY_SDK_APPKEY = "u_appkey";
	  public static final String DATA_KEY_SDK_VERSION = "u_version";
	  public static final String DATA_KEY_SDK_DATA = "u_data";
	  public static final String DATA_KEY_SDK_INIT_URL = "init_url";
	  public static final String DATA_KEY_SDK_AUTH_URL = "auth_url";
	  public static final String DATA_KEY_SDK_SUBMIT_URL = "submit_url";
	  public static final String DATA_KEY_SDK_CHECKORDER_URL = "checkorder_url";
	  /**
	   * The key under which load reads the array of per-plugin entries.
	   */
	  public static final String DATA_KEY_SDK_PLUGINS = "plugins";
	  /**
	   * getPluginParams matches entries on this key; getPluginIdx uses the same literal "name".
	   */
	  public static final String DATA_KEY_PLUGIN_NAME = "name";
	  public static final String DATA_KEY_PLUGIN_VERSION = "version";
	  public static final String DATA_KEY_PLUGIN_CHANNELID = "channelid";
	  public static final String DATA_KEY_PLUGIN_TYPE = "type";
}
