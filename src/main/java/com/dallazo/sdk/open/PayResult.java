/*
 * Carries a paid order's id, an extension string and a success flag; only the order id can be read
 * back, while the other two fields are set-only.
 */
package com.dallazo.sdk.open;

/**
 * Result of a paid order, handed to IPayListener.onPaySuccess.
 */
public class PayResult {
	private String orderID;
	private String extension;
	private boolean payResult;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setPayResult(boolean payResult) {
		this.payResult = payResult;
	}
}
