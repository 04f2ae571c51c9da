/*
 * A mutable bean describing one purchase. The game fills it through setters and hands it to
 * ZMYXSDK.pay. Because the plugin reads the fields by name, fields that only have a setter, such
 * as productDesc, roleLevel or icon, still reach it. Only a few fields have getters for the SDK's
 * own use.
 */
package com.dallazo.sdk.open;

/**
 * An order for ZMYXSDK.pay. The channel plugin reads it as a map keyed by the field names, so the
 * names are part of the plugin contract. price is in cents.
 */
public class PayParams {
	/**
	 * The game's own order id. PayResult carries an orderID as well, for matching a result to its
	 * order.
	 */
	private String orderID;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * An int number of cents; for example, 600 stands for 6.00 in the payment currency.
	 */
	private int price;
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	/**
	 * Stored as a String, exactly as the game passes it; no format is enforced here.
	 */
	private String time;
	/**
	 * Free-form text supplied by the game; this class neither parses nor checks it.
	 */
	private String extension;
	private String icon;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
