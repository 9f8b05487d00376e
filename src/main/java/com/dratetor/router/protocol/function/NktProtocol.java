package com.dratetor.router.protocol.function;

/** Reports errors and the game's traffic */
public interface NktProtocol {
    void sendErrorMessage(String message);

    void sendGameEventInfo(String info);

    void sendGameCallbackInfo(String info);
}
