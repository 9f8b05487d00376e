package com.dratetor.event.task;

/** A task for ThreadExecutors */
public interface ExecRunnable {
    void execute();
}
