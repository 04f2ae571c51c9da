package com.dallazo.sdk.open;

/**
 * Result of ZMYXSDK.logout. Failure carries only a code, with no message.
 */
public interface ILogoutListener {
	/**
	 * 当登出成功后触发此回调
	 */
	public void success();

	/**
	 * 当登出失败后触发此回调
	 * @param errorCode 错误码
	 */
	public void fail(int errorCode);
}
