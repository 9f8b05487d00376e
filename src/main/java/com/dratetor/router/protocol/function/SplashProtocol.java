package com.dratetor.router.protocol.function;

/**
 * A splash screen: while one is registered, the other components get the activity's creation
 * only when it has finished.
 */
public interface SplashProtocol {
    void showSplash(float delay);

    void dissmissSplash();
}
