package com.dratetor.router.protocol.function;

/** Marks a component that bridges the game to a JS UI of its own (events go to sendYCEvent) */
public interface BridgeProtocol {
}
