/*
 * Stand-in for React Native's DeviceEventManagerModule: its emitter is the JS module that
 * receives native events (printed by ReactContext.getJSModule).
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
