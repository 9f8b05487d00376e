package com.gf.sdk.client.browser.task;

import java.util.Observable;

/**
 * Tells its observers of each red-dot update, with the update as a JSON string.
 */
public class HWYObservable extends Observable {
    private static final HWYObservable INSTANCE = new HWYObservable();

    public static HWYObservable getInstance() {
        return INSTANCE;
    }

    public void notifyRedDot(String json) {
        setChanged();
        notifyObservers(json);
    }
}
