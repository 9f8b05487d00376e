package com.bravivia.push.result;

/**
 * The outcome of binding a push token: 0 bound, 1 failed.
 */
public interface RegisterResult {
    void result(int code);
}
