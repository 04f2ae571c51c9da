package com.dallazo.sdk.open;

/**
 * Result of ZMYXSDK.init, either success or an error code with a message.
 */
public interface IInitListener {
	/**
	 * 初始化成功回调
	 */
	public void onSuccess();

	/**
	 * 初始化失败回调
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误描述
	 */
	public void onFail(int errorCode, String errorMsg);
}
