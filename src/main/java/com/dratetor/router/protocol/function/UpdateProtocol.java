package com.dratetor.router.protocol.function;

import com.dratetor.router.listener.CheckUpdateListener;

/**
 * The version check against the update server.
 */
public interface UpdateProtocol {
    void checkUpdate(CheckUpdateListener listener);

    /** Whether the server answered that this package is in pre-release */
    boolean getPreEvnState();
}
