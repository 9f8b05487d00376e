package com.dratetor.router.protocol.function;

/**
 * Told how the one-key pre-login ended, so that the login page can offer it or not.
 */
public interface EasyLoginProtocol {
    void preLoginSuccess();

    void preLoginFail(String result);
}
