/*
 * Holds one shared SDKManager with a context and a map of named IManager components. getInstance
 * builds it lazily and swaps in a newer context. destroy calls destroy on each registered
 * component, empties the map and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.dallazo.sdk.manager;

import android.content.Context;

import com.dallazo.common.log.ZLog;

import java.util.concurrent.ConcurrentHashMap;

public class SDKManager {
	
	private static final String TAG = "SDKManager";
	private static SDKManager mInstance = null;  
	private static Context mContext;
	private ConcurrentHashMap<String, IManager> mManageList;

	public SDKManager(Context context) {
		mContext = context;
		mManageList = new ConcurrentHashMap<String, IManager>();
	}

	 /** 
	 * 取得单例对象 
	 * @param context
	 * @return
	 */
	public static synchronized SDKManager getInstance(Context context) {  

	     if (mInstance == null) {  
	    	 mInstance = new SDKManager(context);
	     }else{
		      if(mContext!=context){
		    	  mContext = context;
		      }
	     }
	     return mInstance;  
	}  
	
	public Context getContext(){
		return mContext;
	}
	
	public void setContext(Context cont){
		mContext = cont;
	}
	
	public void destroy(){
		destroyManages();
		mInstance = null; // 将该单例置空
	}
	
	private void destroyManages(){
		
		if(mManageList != null){
			int size = mManageList.size();
			IManager[] manageList = new IManager[size];
			// Snapshot the values so the destroy calls run over a fixed array.
			manageList = mManageList.values().toArray(manageList);
			for(int i=0; i<manageList.length; i++){
				if(manageList[i]!=null){
					ZLog.d(TAG, manageList[i].toString()+" destroy");
					manageList[i].destroy();
				}
			}
			mManageList.clear();
			mManageList=null;

		}
	}
	
	/**
	 * A repeated className replaces the earlier entry, and that entry is then never destroyed;
	 * after destroy the map is null, so this does nothing.
	 */
	public void addManage(String className, IManager manager){
		if(mManageList != null && className!=null && manager != null){
			mManageList.put(className, manager);
		}
	}

	
}
