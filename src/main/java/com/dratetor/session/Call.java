package com.dratetor.session;

import com.dratetor.router.internal.Debugger;

/**
 * One queued unit of work; a failure is logged and does not stop the queue.
 */
public abstract class Call implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            Debugger.exception(e);
        }
    }
}
