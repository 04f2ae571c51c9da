package com.dallazo.sdk.open;

/**
 * Used for both login and switchLogin. Success carries a code alongside the token.
 */
public interface IUserListener {
	/**
	 * 当登录成功后触发此回调
	 * 
	 * @param errCode
	 *            错误码
	 * @param token
	 *            token对象
	 */
	public void onLoginSuccess(int errCode, ZMYXToken token);

	/**
	 * 当登录失败后触发此回调
	 * 
	 * @param errCode
	 *            错误码
	 * @param errMsg
	 *            错误描述
	 */
	public void onLoginFail(int errCode, String errMsg);
}
