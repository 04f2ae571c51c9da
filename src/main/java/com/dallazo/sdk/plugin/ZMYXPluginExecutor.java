/*
 * Runs a named action on a plugin looked up through ZMYXPluginCenter, and reports outcomes to
 * callers through executeCallback. execute and setCallback first load the center with the context
 * and sdkParams when it is not ready. They then check the plugin and action names and hand the
 * work to the plugin's own execute or setCallback. The public dispatch helpers deliver a result on
 * the main thread. They call the callback directly when already on the main looper. Otherwise they
 * pack the callback and payload into a Hashtable and post it to the static main-looper Handler,
 * which unpacks it by message type.
 */
package com.dallazo.sdk.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class ZMYXPluginExecutor {

    public interface executeCallback {
        public void onExecutionSuccess( Object statusObj );

        public void onExecutionFailure( ZMYXPluginError error );
    }

    public interface Callback {
    	void onCallback( Object statusObj );
    }

    private static final int MESSAGE_EXECUTION_SUCCESS = 0;

    private static final int MESSAGE_EXECUTION_FAILED = 1;

    private static final String KEY_CALLBACK = "callback";

    private static final String KEY_OBJ = "obj";

    /**
     * Bound to the main looper, so callbacks posted from worker threads run on the UI thread. The
     * payload is read from the Hashtable under KEY_OBJ, and get returns null when no payload was
     * stored.
     */
    private static final Handler sHandler = new Handler( Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg ) {
            switch ( msg.what ) {
            case MESSAGE_EXECUTION_SUCCESS: {
                executeCallback callback = ( executeCallback ) ( ( Hashtable ) msg.obj )
                        .get( KEY_CALLBACK );
                Object obj = ( ( Hashtable ) msg.obj ).get( KEY_OBJ );
                callback.onExecutionSuccess( obj );
                break;
            }
            case MESSAGE_EXECUTION_FAILED: {
                executeCallback callback = ( executeCallback ) ( ( Hashtable ) msg.obj )
                        .get( KEY_CALLBACK );
                ZMYXPluginError error = ( ZMYXPluginError ) ( ( Hashtable ) msg.obj )
                        .get( KEY_OBJ );
                callback.onExecutionFailure( error );
                break;
            }
            }
            // Returning false lets the Handler's own handleMessage run as well; in this Handler
            // that method is not overridden.
            return false;
        }
    } );

    public static final Object execute( Context context, String pluginName,
            String action, HashMap params, JSONObject sdkParams,	executeCallback callback) {
        Object ret = null;
        // When the center is not ready and there is no context to load it with, the call fails
        // with PLUGINCENTER_NOT_READY and returns null. With a context, loading happens before any
        // name checks.
        if( !ZMYXPluginCenter.isReady() ) {
        	if( context == null ) {
        		// dispatchFailure calls the callback on the caller's thread and does not go
        		// through the Handler.
        		dispatchFailure(callback, ZMYXPluginError.PLUGINCENTER_NOT_READY);
    			return ret;
    		} else {
                ZMYXPluginCenter.load(context, sdkParams);
    		}
        }
    	if( TextUtils.isEmpty(pluginName) ) {
    		dispatchFailure(callback, ZMYXPluginError.requiredPramsMissedError("pluginName"));
    	} else if( TextUtils.isEmpty(action) ) {
    		dispatchFailure(callback, ZMYXPluginError.requiredPramsMissedError("action"));
    	} else {
    	    ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName( pluginName );
    	    // If no plugin is registered under pluginName, the caller gets pluginNotFoundError and
    	    // a null return.
    	    if( plugin == null ) {
    	    	plugin = ZMYXPluginCenter.pluginWithName( pluginName );
    	    	if(plugin == null) {
    	    		dispatchFailure(callback, ZMYXPluginError.pluginNotFoundError(pluginName));
    	    		return ret;
    	    	}
    	    }
    	    // The return value and the callback are both left entirely to the plugin.
    	    ret = plugin.execute( context, action, params, callback );
    	}
        return ret;
    }

    public static final Object setCallback(Context context, String pluginName,
			String action, JSONObject sdkParams, Callback callback) {
    	Object ret = null;
        // Unlike execute, a null context does not stop the call, so lookup proceeds even if the
        // center was never loaded.
        if( !ZMYXPluginCenter.isReady() && context != null) {
        	ZMYXPluginCenter.load(context, sdkParams);
        }
    	// An empty name or action, or an unknown plugin, yields null and notifies no one.
    	if( !TextUtils.isEmpty(pluginName) && !TextUtils.isEmpty(action)  ) {
    	    ZMYXPlugin plugin = ZMYXPluginCenter.pluginWithName( pluginName );
    	    if( plugin == null ) {
    	    	plugin = ZMYXPluginCenter.pluginWithName( pluginName );
    	    	if(plugin == null) {
    	    		return ret;
    	    	}
    	    }
    	    ret = plugin.setCallback( context, action, callback );
    	}
		return ret;
	}

    private static final void dispatchFailure( executeCallback callback,
    		ZMYXPluginError error) {
        if( callback != null ) {
            callback.onExecutionFailure( error );
        }
    }

    /**
     * The Looper comparison decides between a direct call and a posted message.
     */
    public static final void dispatchExecutionFailure( executeCallback callback,
    		ZMYXPluginError obj ) {
        if( callback != null ) {
            if ( Looper.myLooper() == Looper.getMainLooper() ) {
                callback.onExecutionFailure( obj );
            } else {
                Hashtable< String, Object > arg = new Hashtable< String, Object >();
                arg.put( KEY_CALLBACK, callback );
                // Hashtable rejects null values, so a null error is left out. The handler then
                // reads it back as null.
                if ( obj != null ) {
                    arg.put( KEY_OBJ, obj );
                }
                Message message = sHandler.obtainMessage( MESSAGE_EXECUTION_FAILED, arg );
                sHandler.sendMessage( message );
            }
        }
    }

	/**
	 * Mirrors dispatchExecutionFailure. A null obj is skipped for the same Hashtable reason and
	 * arrives at onExecutionSuccess as null.
	 */
	public static final void dispatchExecutionSuccess( executeCallback callback,
    		Object obj ) {

        if( callback != null ) {
            if ( Looper.myLooper() == Looper.getMainLooper() ) {
                callback.onExecutionSuccess( obj );
            } else {
                Hashtable< String, Object > arg = new Hashtable< String, Object >();
                arg.put( KEY_CALLBACK, callback );
                if ( obj != null ) {
                    arg.put( KEY_OBJ, obj );
                }
                Message message = sHandler.obtainMessage( MESSAGE_EXECUTION_SUCCESS, arg );
                sHandler.sendMessage( message );
            }
        }
    }
}
