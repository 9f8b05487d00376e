/*
 * Process-wide registry that maps each event name to its handler list, created on the first add
 * for that name.
 */
package com.dratetor.router.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every event name with the component methods registered for it.
 */
public class EventMethodPool {
    public static final EventMethodPool instance = new EventMethodPool();

    public final Map<String, ComponentEventList> mMethodMap = new ConcurrentHashMap<>();

    public static EventMethodPool getInstance() {
        return instance;
    }

    public ComponentEventList getEvents(String name) {
        // Null when nothing was ever added under this name.
        return mMethodMap.get(name);
    }

    /**
     * Synchronized so that two first adds for one name can't each create a list and lose one.
     */
    public synchronized void add(String name, ComponentEvent event) {
        ComponentEventList list = mMethodMap.get(name);
        if (list == null) {
            list = new ComponentEventList();
            mMethodMap.put(name, list);
        }
        list.add(event);
    }
}
