/*
 * Stand-in for React Native's Callback: a JS function handed to a module.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
