package com.dratetor.router.component;

/**
 * Hears each message that GameProxyToolComponent sends to the game.
 */
public interface GlobalListener {
    void u3dEventCallback(String info);

    void cocos2dEventCallback(String info);
}
