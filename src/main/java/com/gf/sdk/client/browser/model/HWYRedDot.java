package com.gf.sdk.client.browser.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The last red-dot state the server gave: each key (e.g. "mail") with its fields ("status", ...).
 */
public class HWYRedDot {
    private static final HWYRedDot INSTANCE = new HWYRedDot();

    private Map<String, Map<String, Long>> all = new HashMap<>();

    public static HWYRedDot getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, Map<String, Long>> getAll() {
        return new HashMap<>(all);
    }

    public synchronized void setAll(Map<String, Map<String, Long>> all) {
        this.all = all;
    }
}
