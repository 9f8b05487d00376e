package com.jalvivel.foundation.event;

/**
 * An event the account pages post on their bus: a flag saying what happened, and its data.
 */
public class BaseReceiveEvent<T> {
    private final int flag;
    private final T data;

    public BaseReceiveEvent(int flag, T data) {
        this.flag = flag;
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }
}
