package com.bravivia.push.task;

import android.content.Context;

/**
 * A request to the push server for one push type (e.g. "MOB").
 */
public abstract class Task {
    protected Context context;
    protected PushCollectEvent event;
    protected String type;

    public Task(Context context, PushCollectEvent event, String type) {
        this.context = context;
        this.event = event;
        this.type = type;
    }
}
