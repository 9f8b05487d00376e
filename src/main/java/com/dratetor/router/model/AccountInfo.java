/*
 * A plain holder whose four fields all start as "", so a new instance returns no null. The setters
 * store whatever they get, null included, unlike ProjectInfo's setters, which turn null into "".
 * No field is validated.
 */
package com.dratetor.router.model;

/**
 * The channel account that is logged in.
 */
public class AccountInfo {

    private String uid = "";
    private String passport = "";
    private String token = "";
    private String rzType = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRzType() {
        return rzType;
    }

    public void setRzType(String rzType) {
        this.rzType = rzType;
    }

}
