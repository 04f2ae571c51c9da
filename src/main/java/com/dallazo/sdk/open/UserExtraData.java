/*
 * Holds a role's state for submitExtraData and exposes it two ways. The getters cover every field,
 * while toMap gives the plugin a renamed subset. The constructor is the only way to set the
 * values, so the data cannot change after creation.
 */
package com.dallazo.sdk.open;

import java.util.HashMap;

/**
 * Role data for ZMYXSDK.submitExtraData. toMap gives the keys the channel plugin reads.
 */
public class UserExtraData {
	private int dataType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	/**
	 * The field name and its map key use the same spelling, so renaming the field would break the
	 * plugin's key.
	 */
	private String roleCreatTime;
	private String serverID;
	private String serverName;
	private int moneyNum;
	private String vipLevel;
	private String guild;
	private int totalConsume;
	private int totalRecharge;
	private long onlineLength;

	public UserExtraData(int dataType, String roleID, String roleName, String roleLevel, String roleCreatTime,
			String serverID, String serverName, int moneyNum, String vipLevel, String guild, int totalConsume,
			int totalRecharge, long onlineLength) {
		this.dataType = dataType;
		this.roleID = roleID;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleCreatTime = roleCreatTime;
		this.serverID = serverID;
		this.serverName = serverName;
		this.moneyNum = moneyNum;
		this.vipLevel = vipLevel;
		this.guild = guild;
		this.totalConsume = totalConsume;
		this.totalRecharge = totalRecharge;
		this.onlineLength = onlineLength;
	}

	/**
	 * The map has eleven keys. totalRecharge and onlineLength are left out, and two values are
	 * renamed: totalConsume becomes role_total_pay and moneyNum becomes role_game_money.
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Int and long values are boxed, so the plugin receives an Integer here rather than a
		// String.
		map.put("dataType", dataType);
		map.put("roleID", roleID);
		map.put("roleName", roleName);
		map.put("roleLevel", roleLevel);
		map.put("roleCreatTime", roleCreatTime);
		map.put("serverID", serverID);
		map.put("serverName", serverName);
		map.put("vipLevel", vipLevel);
		map.put("guild", guild);
		map.put("role_total_pay", totalConsume);
		map.put("role_game_money", moneyNum);
		return map;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleCreatTime() {
		return roleCreatTime;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getGuild() {
		return guild;
	}

	public int getTotalConsume() {
		return totalConsume;
	}

	public int getTotalRecharge() {
		return totalRecharge;
	}

	public long getOnlineLength() {
		return onlineLength;
	}
}
