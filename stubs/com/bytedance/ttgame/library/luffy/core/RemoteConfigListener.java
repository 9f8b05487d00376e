/*
 * Stand-in for ByteDance's Luffy remote-config library: hears a remote-config value change.
 */
package com.bytedance.ttgame.library.luffy.core;

public interface RemoteConfigListener {
    void onUpdate(String key, String value);
}
