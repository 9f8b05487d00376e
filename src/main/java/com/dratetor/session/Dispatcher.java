package com.dratetor.session;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs calls later, one at a time, in the order they are enqueued. Every dispatcher shares one
 * background thread, so the game's events and lifecycle calls keep their order.
 */
public class Dispatcher {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    public void enqueue(Call call) {
        EXECUTOR.execute(call);
    }

    /** Waits until every call enqueued before this one has run */
    public static void awaitIdle() throws Exception {
        Future<?> marker = EXECUTOR.submit(() -> { });
        marker.get();
    }
}
