/*
 * A plain mutable holder for one signed-in account: eight string fields, each with its own getter
 * and setter. All fields are null until set, and no setter checks its value or touches another
 * field. When the account changes, a caller must set or clear each field itself, or the old token,
 * uid or mobile stay alongside the new ones.
 */
package com.jalvivel.foundation.bean;

/**
 * The signed-in account of the maker's own sign-in.
 */
public class PassPort {
    private String pp;
    private String token;
    private String uid;
    private String serverId;
    private String passWord;
    private String authType;
    private String authState;
    private String mobile;

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
