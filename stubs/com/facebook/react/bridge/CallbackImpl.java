/*
 * Stand-in for React Native's CallbackImpl: there is no JS to call, so each call is printed.
 */
package com.facebook.react.bridge;

import java.util.Arrays;

public class CallbackImpl implements Callback {
    private final String name;

    public CallbackImpl(String name) {
        this.name = name;
    }

    @Override
    public void invoke(Object... args) {
        System.out.println("js <- " + name + " callback " + Arrays.toString(args));
    }
}
