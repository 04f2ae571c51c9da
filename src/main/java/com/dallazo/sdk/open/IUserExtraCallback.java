/*
 * Reports, as one int code, the result of submitting extra user data.
 */
package com.dallazo.sdk.open;

public interface IUserExtraCallback {
	/** 提交扩展数据回调接口 **/
	public void onUserExtraCallback(int code);
}
