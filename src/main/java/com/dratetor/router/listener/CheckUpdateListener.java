package com.dratetor.router.listener;

/**
 * The answer of a version check (UpdateProtocol.checkUpdate): the game may go on, or the check failed.
 */
public interface CheckUpdateListener {
    void onSuccess();

    void onFail();
}
