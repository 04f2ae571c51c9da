package com.dallazo.sdk.open;

/**
 * Result of ZMYXSDK.pay. ZMYXSDK relays both outcomes unchanged to the caller's listener.
 */
public interface IPayListener {
	/**
	 * 当支付成功后触发此回调
	 * @param code 错误码
	 * @param result 返回数据
	 */
	public void onPaySuccess(int code, PayResult result);

	/**
	 * 当支付失败后触发此回调
	 * @param errorCode 错误码
	 * @param errorMsg 错误描述
	 */
	public void onPayFail(int errorCode, String errorMsg);
}
