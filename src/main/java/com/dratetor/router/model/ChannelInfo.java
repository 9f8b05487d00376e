/*
 * Three string fields, each "" until set. The setters store values as given, null included, so a
 * field left unset reads "" and one set to null reads null.
 */
package com.dratetor.router.model;

/**
 * A channel's login or register result, parsed from JSON.
 */
public class ChannelInfo {

    private String uid = "";
    private String token = "";
    private String passport = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

}
