package com.auth.code;

/**
 * The slide captcha's answers: secondVerify with "success", "failed" or "error" and the captcha's
 * data ({token, sig, sessionId}), or error when it could not run.
 */
public interface AuthCodeListener {
    void secondVerify(String status, String data);

    void error(String message);
}
