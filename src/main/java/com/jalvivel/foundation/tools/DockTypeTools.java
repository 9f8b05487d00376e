package com.jalvivel.foundation.tools;

/**
 * The dock's kind, as the JS UI sets it.
 */
public class DockTypeTools {
    private static final DockTypeTools instance = new DockTypeTools();
    private int type;

    public static DockTypeTools getInstance() {
        return instance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
