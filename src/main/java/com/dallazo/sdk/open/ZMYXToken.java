package com.dallazo.sdk.open;

/**
 * The login verified by the SDK server: its own user id and name, and the channel's.
 */
public class ZMYXToken {
	private String userID;
	private String username;
	private String sdkUserID;
	private String sdkUsername;
	private String token;

	public ZMYXToken(String userID, String username, String sdkUserID, String sdkUsername, String token) {
		this.userID = userID;
		this.username = username;
		this.sdkUserID = sdkUserID;
		this.sdkUsername = sdkUsername;
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getToken() {
		return token;
	}
}
