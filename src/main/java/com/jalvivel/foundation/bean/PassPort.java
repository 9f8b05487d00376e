package com.jalvivel.foundation.bean;

/**
 * The signed-in account of the maker's own sign-in.
 */
public class PassPort {
    private String pp;
    private String token;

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
}
