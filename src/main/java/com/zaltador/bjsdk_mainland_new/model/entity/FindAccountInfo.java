package com.zaltador.bjsdk_mainland_new.model.entity;

/**
 * An account the server knows for this device.
 */
public class FindAccountInfo {
    private String userName;

    public FindAccountInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
