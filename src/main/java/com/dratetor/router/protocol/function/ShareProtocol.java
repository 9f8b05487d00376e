package com.dratetor.router.protocol.function;

/** Sharing; a component that is one makes isHaveShare "1" */
public interface ShareProtocol {
}
