/*
 * Stand-in for React Native's PromiseImpl: there is no JS to answer, so each result is printed.
 */
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private final String name;

    public PromiseImpl(String name) {
        this.name = name;
    }

    @Override
    public void resolve(Object value) {
        System.out.println("js <- " + name + " resolve " + value);
    }

    @Override
    public void reject(String code, String message) {
        System.out.println("js <- " + name + " reject " + code + " " + message);
    }
}
