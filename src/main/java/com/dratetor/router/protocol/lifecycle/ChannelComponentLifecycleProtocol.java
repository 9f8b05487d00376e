package com.dratetor.router.protocol.lifecycle;

/** What components hear of the channel's lifecycle */
public interface ChannelComponentLifecycleProtocol {

    /** The game exits */
    interface Extra {
        void exitGame();
    }
}
