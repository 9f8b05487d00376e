package com.dratetor.router.protocol.function;

/** Orders interceptors: a higher priority comes first */
public interface PriorityProtocol {
    int getPriority();
}
