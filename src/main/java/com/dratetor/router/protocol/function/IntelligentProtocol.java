package com.dratetor.router.protocol.function;

import java.util.Map;

/** Observes the traffic between the game and the SDK */
public interface IntelligentProtocol {
    void gameEventToSDK(String json);

    void gameGetValue(String key, String value);

    void gameSetValue(String key, String value);

    void sdkEventToGame(String info);

    void setError(String error);

    void setPushParams(Map<String, Object> params);
}
