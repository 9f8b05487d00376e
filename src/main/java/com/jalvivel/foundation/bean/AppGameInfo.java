/*
 * A single shared holder of the current server and role, set field by field and read back through
 * getters. Fields start as null, but clearCurrGameInfo resets them to empty strings, so readers
 * must handle both. No access is synchronised.
 */
package com.jalvivel.foundation.bean;

/**
 * The game's current server and role.
 */
public class AppGameInfo {
    private static final AppGameInfo instance = new AppGameInfo();
    private String serverName;
    private String roleName;
    private String serverId;
    private String roleId;

    public static AppGameInfo getInstance() {
        return instance;
    }

    /**
     * Empties all four fields together; a setter changes only its own field.
     */
    public void clearCurrGameInfo() {
        serverName = "";
        roleName = "";
        serverId = "";
        roleId = "";
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
