/*
 * Mutable holder for the player's role id and name and for the id and name of the server it plays
 * on. Plain getters and setters read and write them.
 */
package com.dratetor.router.model;

/**
 * The role the player entered the game with.
 */
public class RoleInfo {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter stores something else.
     */
    private String id = "";
    private String name = "";
    private String serverId = "";
    private String serverName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

}
