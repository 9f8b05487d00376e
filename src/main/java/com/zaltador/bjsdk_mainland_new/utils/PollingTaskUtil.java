/*
 * Runs countdowns on the main thread through one shared Handler. startPollingTask first waits
 * delay plus one interval. After that, each run adds interval to the elapsed time and posts
 * PollingExecuteEvent with the task's tag until elapsed passes delay plus timeout; then it posts
 * one PollingTimeoutEvent and stops. Listeners on the EventBus tell tasks apart only by tag.
 */
package com.zaltador.bjsdk_mainland_new.utils;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * Countdowns on the main thread: a task posts an execute event on the bus every interval until
 * its time is up, then a timeout event.
 */
public class PollingTaskUtil {
    private static final PollingTaskUtil instance = new PollingTaskUtil();
    /**
     * Bound to the main looper, so every event is posted from the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PollingTaskUtil getDefault() {
        return instance;
    }

    public void startPollingTask(long interval, long delay, long timeout, String taskTag) {
        // Example with interval 1000, delay 0 and timeout 3000: runs at 1000, 2000 and 3000 ms
        // post execute events, and the run at 4000 ms posts the timeout.
        final long end = delay + timeout;
        handler.postDelayed(new Runnable() {
            // Kept per Runnable, so tasks started concurrently count independently even when they
            // share a tag.
            private long elapsed = delay;

            @Override
            public void run() {
                elapsed += interval;
                // The comparison is strict, so a run that lands exactly on the end still posts an
                // execute event.
                if (elapsed > end) {
                    EventBus.getDefault().post(new PollingTimeoutEvent(taskTag));
                    return;
                }
                EventBus.getDefault().post(new PollingExecuteEvent(taskTag));
                handler.postDelayed(this, interval);
            }
        }, delay + interval);
    }

    /** Stops every countdown */
    public void suspendGlobalPolling() {
        // Clears every pending run on the handler without posting timeouts, and there is no way to
        // stop only one tag.
        handler.removeCallbacksAndMessages(null);
    }

    public static class PollingExecuteEvent {
        private final String taskTag;

        PollingExecuteEvent(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskTag() {
            return taskTag;
        }
    }

    public static class PollingTimeoutEvent {
        private final String taskTag;

        PollingTimeoutEvent(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskTag() {
            return taskTag;
        }
    }
}
