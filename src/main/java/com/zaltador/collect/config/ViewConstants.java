package com.zaltador.collect.config;

/**
 * The outcome words of the collection's page events.
 */
public final class ViewConstants {
    public static final String sdk_event_success = "success";
    public static final String sdk_event_failure = "failure";

    private ViewConstants() {
    }
}
