/*
 * Collects device and SIM identifiers once, at construction, and exposes them through getters and
 * a flat string map. The constructor stores the context and gets the TelephonyManager, then
 * setData fills each collected value. getMapData later copies whatever is currently stored into a
 * new HashMap under short keys. IMSI and ICCID fall back to "0" when they cannot be read, while
 * IMEI can stay null. The setters can overwrite any value after construction, and the map reflects
 * those changes.
 */
package com.dallazo.common.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dallazo.common.log.ZLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @类名：ZMYXInformation.java
 * @功能描述：sdk 设备信息收集获取类
 */
public class ZMYXInformation {
	
	public static final String TAG = "ZMYXInformation";

	/**
	 * Holds the instance most recently built by getInstance; nothing in this class reads it back.
	 */
	private static ZMYXInformation information;
	/**context*/
	private Context context;
	/**IMSI*/
	private String imsi;
	/**ICCID*/
	private String iccid;
	/**IMEI*/
	private String imei;
	/**SDK版本号 */
	private String sdkVersion;
	/**手机型号.*/
	private String model;
	/**电话管理类.*/
	TelephonyManager telManager;
    /**网络类型*/
    private String netype;
    /**运营商*/
    private String isp;
    /**手机屏幕分辨率*/
    private String dpi;

	
	/**
	 * 设备信息收集获取类
	 * 
	 * @param context
	 *            context
	 */
	public ZMYXInformation(Context context) {
		this.context = context;
		// Must be assigned before setData runs, because the ICCID and IMSI helpers and the IMEI
		// read all dereference this manager.
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		setData();
	}

	/**
	 * Builds a new instance on every call, so device values are re-read each time, and overwrites
	 * the static field with it.
	 */
	public static ZMYXInformation getInstance(Context context) {
		information = new ZMYXInformation(context);
        return information;
    }
	
	private void setData(){
		// Both helpers swallow their errors and substitute "0", so these two values are never null
		// or empty.
		setIccid(getICCID(telManager));
		setImsi(getIMSI(telManager));
		// IMEI is stored as returned, without the "0" fallback, so it can be null; it stays null
		// where reading it is not allowed.
		try {
			setImei(telManager.getDeviceId());
		} catch (SecurityException e) {
			ZLog.e(TAG,e.getMessage());
		}
		// Stores SDK_INT as a decimal string; for example, level 23 becomes "23".
		setSdkVersion(new StringBuilder().append(android.os.Build.VERSION.SDK_INT).toString());
		setModel(android.os.Build.MODEL);
		setDpi(SystemUtils.getDisplaySize(context));
		setIsp(SystemUtils.getOperator(context));
		setNetype(SystemUtils.GetNetworkType(context));

	}
	
	/**
	 * 收集电话信息存入HashMap中
	 * 
	 * @return 将电话信息存入HashMap中
	 */
	public Map<String,String> getMapData() {
		// Produces eight entries. The values can be null, for instance imei or anything
		// SystemUtils returned as null.
		Map<String,String> map = new HashMap<String, String>();
		map.put("iccid", getIccid());
		map.put("imsi", getImsi());
		map.put("imei", getImei());
		map.put("sdkver", getSdkVersion());
		map.put("model", getModel());
		map.put("netype", getNetype());
		map.put("isp", getIsp());
		map.put("dpi", getDpi());
		return map;
	}
	

	
	/**
	 * 获取手机IMSI信息.
	 * 
	 * @param telephonyManager
	 *            电话管理类
	 * @return 返回手机IMSI信息
	 */
	private String getIMSI(TelephonyManager telephonyManager) {
		// Reads the standard subscriber id first. Only when it is null or empty does the method
		// fall back to the reflective lookup below.
		String imsi = null;
		try {
			imsi = telephonyManager.getSubscriberId();

			if (TextUtils.isEmpty(imsi)) {
				Class<?> c = telephonyManager.getClass();

				// getMethod throws NoSuchMethodException when the runtime class has no such public
				// method. The exception is caught below, and the IMSI then ends up as "0".
				Method methodGetDefault = c.getMethod("getSubscriberIdGemini",new Class[] { int.class });

				if (methodGetDefault != null) {
					// Queries slot 1 first and slot 0 only if slot 1 gave nothing.
					imsi = (String) methodGetDefault.invoke(telephonyManager, 1);

					if (TextUtils.isEmpty(imsi)) {
						imsi = (String) methodGetDefault.invoke(telephonyManager, 0);
					}
				}
			}
		} catch (Exception e) {
			ZLog.e(TAG,e.getMessage());
		} catch (Error e) {
			ZLog.e(TAG,e.getMessage());
		}

		// A null or empty result from every attempt becomes "0". For example, if both slots return
		// "", the IMSI is "0".
		if (TextUtils.isEmpty(imsi))
			imsi = "0";

		return imsi;
	}

	/**
	 * 获取手机ICCID信息.
	 * 
	 * @param telephonyManager
	 *            电话管理类
	 * @return 返回手机ICCID信息
	 */
	private String getICCID(TelephonyManager telephonyManager) {
		// Follows the same steps as getIMSI, using getSimSerialNumber and then
		// getSimSerialNumberGemini on slot 1 and then slot 0.
		String iccid = null;
		try {
			iccid = telephonyManager.getSimSerialNumber();

			if (TextUtils.isEmpty(iccid)) {
				Class<?> c = telephonyManager.getClass();
				System.out.println("class:" + c.getName());

				Method methodGetDefault = c.getMethod("getSimSerialNumberGemini",	new Class[] { int.class });
				if (methodGetDefault != null) {
					iccid = (String) methodGetDefault.invoke(telephonyManager, 1);
					if (TextUtils.isEmpty(iccid)) {
						iccid = (String) methodGetDefault.invoke(telephonyManager, 0);
					}
				}
			}
		} catch (Exception e) {
			ZLog.e(TAG,e.getMessage());
		} catch (Error e) {
			ZLog.e(TAG,e.getMessage());
		}

		// As with the IMSI, an unreadable ICCID is reported as "0" and never as null.
		if (TextUtils.isEmpty(iccid))
			iccid = "0";
		return iccid;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}


	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}


	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public TelephonyManager getTelManager() {
		return telManager;
	}

	/**
	 * Replacing the manager does not re-read any value, because setData runs only from the
	 * constructor.
	 */
	public void setTelManager(TelephonyManager telManager) {
		this.telManager = telManager;
	}

	public String getNetype() {
		return netype;
	}

	public void setNetype(String netype) {
		this.netype = netype;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public String getDpi() {
		return dpi;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}
	
	

	
}
