package com.dratetor.router.protocol.function;

/** A micro package's plugin: with one, a micro package reports its start */
public interface MicroProtocol {
}
