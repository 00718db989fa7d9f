package app.model;

/**
 * The created order: the platform's order id (role id), the Alipay order string (server id) and
 * the UnionPay tn (extra data).
 */
public class RoleInfo {

    private String roleId;
    private String serverId;
    private String extraData;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
