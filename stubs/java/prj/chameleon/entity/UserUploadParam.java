/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package prj.chameleon.entity;

public class UserUploadParam {
    private final int actionType;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String serverId;
    private final String serverName;
    private final int balance;
    private final int vipLevel;
    private final String partyName;
    private final long roleCreateTime;

    public UserUploadParam(int actionType, String roleId, String roleName, int roleLevel, String serverId,
                           String serverName, int balance, int vipLevel, String partyName, long roleCreateTime) {
        this.actionType = actionType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.balance = balance;
        this.vipLevel = vipLevel;
        this.partyName = partyName;
        this.roleCreateTime = roleCreateTime;
    }

    public int getActionType() {
        return actionType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getBalance() {
        return balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }
}
