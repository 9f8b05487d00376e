package com.obbedex.sdk.ft_auth.bean;

/**
 * The real-name rule that the JS UI hands over at the SDK's start: whether authentication is
 * on, forced, and shown before a charge.
 */
public class RuleBeanForAuth {
    private String authSwitch;
    private String forceAuth;
    private String chargeAuth;

    public String getAuthSwitch() { return authSwitch; }
    public void setAuthSwitch(String authSwitch) { this.authSwitch = authSwitch; }
    public String getForceAuth() { return forceAuth; }
    public void setForceAuth(String forceAuth) { this.forceAuth = forceAuth; }
    public String getChargeAuth() { return chargeAuth; }
    public void setChargeAuth(String chargeAuth) { this.chargeAuth = chargeAuth; }
}
