package com.dratetor.router.protocol.function;

/** What is sent to a micro-cloud client: a game event, a value, or the connection */
public enum CloudEventType {
    SEND, SET, CONNECTING
}
