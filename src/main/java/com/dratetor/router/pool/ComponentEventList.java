/*
 * Handler list for one event, kept sorted by priority at each insert.
 */
package com.dratetor.router.pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The methods registered for one event, highest priority first, in registration order otherwise.
 */
public class ComponentEventList implements Iterable<ComponentEvent> {
    private final List<ComponentEvent> events = new CopyOnWriteArrayList<>();

    public synchronized void add(ComponentEvent event) {
        int index = 0;
        // Skips every entry whose priority is >= the new one, so ties keep arrival order. With
        // [5,3,3], a new 3 goes to index 3 and a new 4 goes to index 1.
        while (index < events.size() && events.get(index).getPriority() >= event.getPriority()) {
            index++;
        }
        events.add(index, event);
    }

    public int size() {
        return events.size();
    }

    @Override
    public Iterator<ComponentEvent> iterator() {
        // Iterates a copy, so adds made during a loop don't appear in it.
        return new ArrayList<>(events).iterator();
    }
}
