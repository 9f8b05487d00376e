package com.gf.sdk.client.usdk;

/**
 * Told when the user centre refuses the account's token.
 */
public interface IUSdkCallback {
    void onAccessTokenExpired(int code, String message);
}
