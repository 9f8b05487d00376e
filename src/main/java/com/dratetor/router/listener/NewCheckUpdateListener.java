package com.dratetor.router.listener;

/**
 * The player's answer to the update dialog: update, later (a soft update only), or the update
 * could not start.
 */
public interface NewCheckUpdateListener {
    void onSuccess();

    void onCancel();

    void onFail();
}
