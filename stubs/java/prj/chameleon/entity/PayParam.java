/*
 * Stand-in for the SDK framework that loads prj.chameleon.huanyou.HuanYouChannelAPI (served by no
 * registry): only what the adapter calls. See README, "Stand-ins".
 */
package prj.chameleon.entity;

public class PayParam {
    private final String orderId;
    private final String productID;
    private final String productName;
    private final int productCount;
    private final int realPayMoney;
    private final String roleId;
    private final String roleName;
    private final String serverId;

    public PayParam(String orderId, String productID, String productName, int productCount, int realPayMoney,
                    String roleId, String roleName, String serverId) {
        this.orderId = orderId;
        this.productID = productID;
        this.productName = productName;
        this.productCount = productCount;
        this.realPayMoney = realPayMoney;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
