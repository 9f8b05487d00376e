/*
 * Stand-in for React Native's Promise: how a module answers an asynchronous JS call.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    /** A rejection with a message and no code */
    default void reject(String message) {
        reject(null, message);
    }
}
