package com.dratetor.router.protocol.function.react;

/** Shows the traffic between the game and the SDK in the React Native console */
public interface ReactConsoleReportProtocol {
    void gameEventToSDK(String json);

    void gameGetValue(String key, String value);

    void gameSetValue(String key, String value);

    void sdkEventToGame(String info);
}
