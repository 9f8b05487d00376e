/*
 * Immutable record of one event handler: the event name, the owning component's title, the
 * reflected Method, its parameter types and names as comma-joined strings, a priority, a
 * ThreadMode and a description. All of these are final and set once in the constructor.
 */
package com.dratetor.router.pool;

import com.dratetor.router.annotation.model.ThreadMode;

import java.lang.reflect.Method;

/**
 * One method registered for an event: the component's title, the method, its parameter types
 * and names (comma-joined), its priority and its thread.
 */
public class ComponentEvent {
    private final String eventName;
    private final String title;
    private final Method method;
    /**
     * Kept as the raw comma-joined text; nothing here splits it or checks it against the Method's
     * parameters.
     */
    private final String paramsType;
    private final String paramsName;
    /**
     * ComponentEventList.add reads this value to place the entry, and higher values sort earlier.
     */
    private final int priority;
    private final ThreadMode threadMode;
    private final String description;

    public ComponentEvent(String eventName, String title, Method method, String paramsType, String paramsName,
                          int priority, ThreadMode threadMode, String description) {
        this.eventName = eventName;
        this.title = title;
        this.method = method;
        this.paramsType = paramsType;
        this.paramsName = paramsName;
        this.priority = priority;
        this.threadMode = threadMode;
        this.description = description;
    }

    public String getEventName() {
        return eventName;
    }

    public String getTitle() {
        return title;
    }

    public Method getMethod() {
        return method;
    }

    public String getParamsType() {
        return paramsType;
    }

    public String getParamsName() {
        return paramsName;
    }

    public int getPriority() {
        return priority;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public String getDescription() {
        return description;
    }
}
