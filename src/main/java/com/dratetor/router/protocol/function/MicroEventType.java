package com.dratetor.router.protocol.function;

/** What is sent to the cloud game */
public enum MicroEventType {
    SDK_TO_GAME
}
