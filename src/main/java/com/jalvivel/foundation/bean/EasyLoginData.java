/*
 * A plain holder for what a one-key pre-login returned, filled by setters and read back through
 * getters. Every field is null until it is set, and no value is checked, so empty or null strings
 * are kept as given. Setting one field never changes another, so a reused object can mix the
 * results of two pre-logins unless each field is set again.
 */
package com.jalvivel.foundation.bean;

/**
 * What a one-key pre-login got: the masked number, its operator and terms, and the login token.
 */
public class EasyLoginData {
    private String number;
    private String operatorName;
    private String protocolName;
    private String protocolUrl;
    private String token;
    /** Which one-key login SDK answered ("1": Chuanglan) */
    private String sdkSupplier;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkSupplier() {
        return sdkSupplier;
    }

    public void setSdkSupplier(String sdkSupplier) {
        this.sdkSupplier = sdkSupplier;
    }
}
