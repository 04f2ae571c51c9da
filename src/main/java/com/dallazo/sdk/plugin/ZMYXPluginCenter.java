/*
 * Finds plugin classes by scanning the app's dex, creates one instance of each, passes it its JSON
 * configuration and keeps the instances in a static name-keyed table. Either load overload runs
 * once per process, guarded by sIsLoaded. The lookup methods filter that table by name, category
 * or supported action, and the plugins* and *All methods forward Activity lifecycle events to
 * every registered plugin. Calls made before load return null or do nothing.
 */
package com.dallazo.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallazo.common.log.ZLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZMYXPluginCenter extends ZMYXPluginContent{

	private static final String TAG = "ZMYXPluginCenter";
	private static final String PLUGIN_PACKAGE_PREFIX = "com.dallazo.sdk.plugin.";
	/**
	 * Abstract intermediate bases that the scan also finds, since they extend ZMYXPlugin. Listing
	 * them here stops load from trying to instantiate them.
	 */
	private static final String[] EXCLUDE_CLASSES = new String[]{
		"com.dallazo.sdk.plugin.ZMYXPluginAnalytics",
	    "com.dallazo.sdk.plugin.ZMYXPluginChannel"
	  };
	/**
	 * Set to true at the start of load, so whichever overload runs first wins and any later call
	 * is ignored, even when no plugin loaded.
	 */
	private static boolean sIsLoaded = false;
	/**
	 * Keyed by the plugin's own getName. A second plugin with the same name replaces the first,
	 * and iteration order is unspecified.
	 */
	private static Hashtable<String, ZMYXPlugin> sPlugins;
	
	public static final synchronized boolean isReady()
	  {
	    return sIsLoaded;
	  }
	
	/**
	 * Needs no plugin list: every discovered class is instantiated and created. Each plugin gets
	 * its matching entry from the "plugins" array. When there is no match, getPluginIdx gives -1
	 * and optJSONObject(-1) gives null, so onCreate receives null. Plugins with an empty name are
	 * still created but are not registered. An exception from one plugin is logged, and the loop
	 * goes on.
	 */
	public static final synchronized void load(Context context, JSONObject sdkParams)
	  {
	    if (!sIsLoaded)
	    {
	      sIsLoaded = true;
	      
	      if (sdkParams == null) {
	    	  ZLog.e(TAG, "load plugins params error");
	      }
	      // Null here means the dex could not be opened, and the table then stays empty.
	      ArrayList<Class<ZMYXPlugin>> pluginClasses = scanPlugins(context);
	      // Without params or their plugins array no plugin has an entry, so each gets null params.
	      JSONArray jsnData = sdkParams == null ? null : sdkParams.optJSONArray(DATA_KEY_SDK_PLUGINS);
	      if (jsnData == null) {
	        jsnData = new JSONArray();
	      }
	      sPlugins = new Hashtable();
	      List<String> excludeClasses = Arrays.asList(EXCLUDE_CLASSES);
	      if (pluginClasses != null) {
	        for (Class<ZMYXPlugin> cls : pluginClasses) {
	          try
	          {
	            if (!excludeClasses.contains(cls.getName()))
	            {
	              ZMYXPlugin plugin = cls.newInstance();
	              String name = plugin.getName(context);
	              ZLog.d(TAG, "name==" + name);
	              int index = getPluginIdx(jsnData, name);
	              // An index of -1 is out of range, so pjson is null for plugins without an entry.
	              JSONObject pjson = jsnData.optJSONObject(index);
	              ZLog.d(TAG, "pjson==" + pjson);
	              plugin.onCreate(context, pjson);
	              if (!TextUtils.isEmpty(name))
	              {
	                sPlugins.put(name, plugin);
	                
	                ZLog.d(TAG, "Initialized plugin: " + plugin.getName(context) + ", v" + plugin.getVersion(context));
	              }
	            }
	          }
	          catch (Exception e)
	          {
	        	  ZLog.e(TAG, e.getMessage());
	          }
	        }
	      }
	    }
	  }
	
	/**
	 * Each class is still instantiated to read its name, but only names listed in loadPlugins get
	 * onCreate and registration. A name listed twice runs onCreate twice on the same instance. A
	 * null loadPlugins throws inside the try, so each plugin is logged and skipped.
	 */
	public static final synchronized void load(Context context, JSONObject sdkParams, ArrayList<String> loadPlugins)
	  {
	    if (!sIsLoaded)
	    {
	      sIsLoaded = true;
	      
	      if (sdkParams == null) {
	    	  ZLog.e(TAG, "load plugins params error");
	      }
	      
	      JSONArray jsnData = sdkParams == null ? null : sdkParams.optJSONArray(DATA_KEY_SDK_PLUGINS);
	      if (jsnData == null) {
	        jsnData = new JSONArray();
	      }
	      ArrayList<Class<ZMYXPlugin>> pluginClasses = scanPlugins(context);
	      sPlugins = new Hashtable();
	      List<String> excludeClasses = Arrays.asList(EXCLUDE_CLASSES);
	      if (pluginClasses != null) {
	        for (Class<ZMYXPlugin> cls : pluginClasses) {
	          if (!excludeClasses.contains(cls.getName()))
	          {
	            try
	            {
	              ZMYXPlugin plugin = cls.newInstance();
	              String name = plugin.getName(context);
	              for (String pluginName : loadPlugins) {
	                if (pluginName.equals(name))
	                {
	                  int index = getPluginIdx(jsnData, name);
	                  JSONObject pjson = jsnData.optJSONObject(index);
	                  plugin.onCreate(context, pjson);
	                  if (!TextUtils.isEmpty(name))
	                  {
	                    sPlugins.put(name, plugin);
	                    
	                    ZLog.d(TAG, "Initialized plugin: " + plugin.getName(context) + ", v" + plugin.getVersion(context));
	                  }
	                }
	              }
	            }
	            catch (Exception e)
	            {
	            	ZLog.e(TAG, "load plugin error: ", e);
	            }
	          }
	        }
	      }
	    }
	  }

	/**
	 * Returns the index of the first object whose "name" equals the given name, or -1. A
	 * non-object entry throws JSONException, which ends the search with -1. For example,
	 * [{"name":"a"},{"name":"b"}] with "b" gives 1 and with "c" gives -1.
	 */
	private static int getPluginIdx(JSONArray jsnData, String name) {
		try {
			for (int i = 0; i < jsnData.length(); i++) {
				JSONObject json = jsnData.getJSONObject(i);
				if (!json.isNull("name") && json.getString("name").equals(name)) {
					return i;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Compares categories ignoring case. It returns null before load or for an empty category, and
	 * an empty list when nothing matches.
	 */
	public static final ArrayList<ZMYXPlugin> pluginsWithCategory(Context context, String category)
	  {
	    if ((!isReady()) || (TextUtils.isEmpty(category))) {
	      return null;
	    }
	    ArrayList<ZMYXPlugin> list = new ArrayList();
	    for (ZMYXPlugin plugin : sPlugins.values()) {
	      if (category.equalsIgnoreCase(plugin.getCategory(context))) {
	        list.add(plugin);
	      }
	    }
	    return list;
	  }
	  
	  // Walks the app's dex for top-level classes in the plugin package that extend ZMYXPlugin
	  private static ArrayList<Class<ZMYXPlugin>> scanPlugins(Context context)
	  {
	    ArrayList<Class<ZMYXPlugin>> ret = null;
	    ArrayList<String> pluginsData = new ArrayList();
	    
	    DexFile df = null;
	    try
	    {
	      // sourceDir is the installed APK path that DexFile reads class names from.
	      String packagePath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
	      df = new DexFile(packagePath);
	    }
	    catch (Exception e)
	    {
	    	ZLog.d(TAG, e.getMessage());
	    }
	    if (df == null) {
	      return ret;
	    }
	    for (Enumeration<String> iter = df.entries(); iter.hasMoreElements();)
	    {
	      String className = iter.nextElement();
	      // Skips names containing "$", which drops nested and anonymous classes.
	      if ((className.startsWith(PLUGIN_PACKAGE_PREFIX)) && (!className.contains("$"))) {
	        pluginsData.add(className);
	      }
	    }
	    try
	    {
	      df.close();
	    }
	    catch (IOException e)
	    {
	    	ZLog.d(TAG, e.getMessage());
	    }
	    ret = new ArrayList();
	    for (String className : pluginsData)
	    {
	      // Turns slash-separated names into the dotted form that Class.forName needs.
	      className = className.replace('/', '.');
	      try
	      {
	        Class clazz = Class.forName(className);
	        // Keeps every subclass, abstract ones included. Any abstract class not in
	        // EXCLUDE_CLASSES fails later at newInstance and is logged there.
	        if (clazz != ZMYXPlugin.class && ZMYXPlugin.class.isAssignableFrom(clazz)) {
	          ret.add(clazz);
	        }
	      }
	      catch (ClassNotFoundException e)
	      {
	        e.printStackTrace();
	      }
	    }
	    return ret;
	  }
	
	 /**
	  * The name must not be null, since Hashtable rejects null keys. Unknown names, or a call
	  * before load, give null.
	  */
	 public static final ZMYXPlugin pluginWithName(String pluginName)
	  {
	    return (sPlugins != null) && (!sPlugins.isEmpty()) ? sPlugins.get(pluginName) : null;
	  }
	
	  /**
	   * Uses the reflective check, so only plugins whose concrete class declares the action are
	   * returned. It returns null before load, when no plugin registered, or when an argument is
	   * empty.
	   */
	  public static final ArrayList<ZMYXPlugin> pluginsWithAction(Context context, String action, String category)
	  {
	    if ((sPlugins == null) || (sPlugins.isEmpty()) || (TextUtils.isEmpty(action)) || (TextUtils.isEmpty(category))) {
	      return null;
	    }
	    ArrayList<ZMYXPlugin> list = new ArrayList();
	    for (ZMYXPlugin plugin : sPlugins.values()) {
	      if ((category.equalsIgnoreCase(plugin.getCategory(context))) && (plugin.isActionSupported(action))) {
	        list.add(plugin);
	      }
	    }
	    return list;
	  }
	  
	  public static final Collection<ZMYXPlugin> allPlugins(Context context)
	  {
	    // Hashtable.values() is a live view of the table, not a copy.
	    return sPlugins != null ? sPlugins.values() : null;
	  }
	  
	  /**
	   * Each forwarding method below calls its hook on every registered plugin in table order. An
	   * exception from one plugin is not caught, so it stops the plugins after it.
	   */
	  public static final void pluginsPause(Context context)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onPause(context);
	      }
	    }
	  }
	  
	  public static final void pluginsResume(Context context)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	    	  ZLog.d(TAG, "sendData key: " + key);
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onResume(context);
	      }
	    }
	  }
	  
	  public static final void pluginsRestart(Context context)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	    	  ZLog.d(TAG, "sendData key: " + key);
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onRestart(context);
	      }
	    }
	  }
	  
	  public static final void pluginsStart(Context context)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	    	  ZLog.d(TAG, "sendData key: " + key);
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onStart(context);
	      }
	    }
	  }
	  
	  public static final void pluginsStop(Context context)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	    	  ZLog.d(TAG, "sendData key: " + key);
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onStop(context);
	      }
	    }
	  }
	  
	  /**
	   * Neither empties the table nor resets sIsLoaded, so the plugins stay registered and load
	   * will not run again.
	   */
	  public static final void destroyAll(Context context)
	  {
	    if ((isReady()) && (sPlugins != null)) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onDestroy(context);
	      }
	    }
	  }
	  
	  public static final void newIntentAll(Intent intent)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onNewIntent(intent);
	      }
	    }
	  }
	  
	  public static final void activityResultAll(int requestCode, int resultCode, Intent data)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onActivityResult(requestCode, resultCode, data);
	      }
	    }
	  }
	  
	  public static final void configurationChangedAll(Configuration newConfig)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onConfigurationChanged(newConfig);
	      }
	    }
	  }
	  
	  public static final void restoreInstanceStateAll(Bundle savedInstanceState)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onRestoreInstanceState(savedInstanceState);
	      }
	    }
	  }
	  
	  public static final void saveInstanceStateAll(Bundle outState)
	  {
	    if (isReady()) {
	      for (String key : sPlugins.keySet())
	      {
	        ZMYXPlugin plugin = sPlugins.get(key);
	        plugin.onSaveInstanceState(outState);
	      }
	    }
	  }
}
