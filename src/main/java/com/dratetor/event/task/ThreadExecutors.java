package com.dratetor.event.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on the main thread (at once when already there) or on a background thread.
 */
public final class ThreadExecutors {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadExecutors() {
    }

    public static void run(ExecRunnable runnable, ThreadToken token) {
        if (token == ThreadToken.UI) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.execute();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable::execute);
            }
        } else {
            BACKGROUND.execute(runnable::execute);
        }
    }
}
