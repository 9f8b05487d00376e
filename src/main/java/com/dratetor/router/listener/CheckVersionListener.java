package com.dratetor.router.listener;

/**
 * The channel's answer for where an update comes from: onSuccess with a title for the download,
 * or onFail when the channel updates in its own way.
 */
public interface CheckVersionListener {
    void onSuccess(String title);

    void onFail();
}
