/*
 * A single process-wide pool of exactly two threads with an unbounded queue, so extra tasks wait
 * instead of being rejected. The 30-second keep-alive has no effect, because core threads are not
 * set to time out.
 */
package com.gf.sdk.client.utils.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The browser SDK's worker pool.
 */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }
}
