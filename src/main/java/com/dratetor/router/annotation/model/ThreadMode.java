package com.dratetor.router.annotation.model;

/**
 * The thread an event's method runs on: the caller's, the main thread, or a background one.
 */
public enum ThreadMode {
    DEFAULT, UI, BACKGROUND
}
