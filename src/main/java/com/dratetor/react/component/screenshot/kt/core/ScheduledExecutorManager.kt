package com.dratetor.react.component.screenshot.kt.core

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs the observer's repeated reads of the media store, each until it cancels itself */
class ScheduledExecutorManager private constructor() {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val futures = mutableMapOf<Runnable, ScheduledFuture<*>>()

    /** Runs the task after initialDelay ms, then every period ms */
    @Synchronized
    fun schedule(task: Runnable, initialDelay: Long, period: Long) {
        futures[task] = executor.scheduleWithFixedDelay(task, initialDelay, period, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun cancelSchedule(task: Runnable) {
        futures.remove(task)?.cancel(false)
    }

    companion object {
        private val instance = ScheduledExecutorManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
