/*
 * Stand-in for the React Native module WebRTCModule of react native webrtc (a third-party RN module
 * that the voice UI's JS lists; not served as a Java library). It only registers its name.
 */
package com.oney.WebRTCModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class WebRTCModule extends ReactContextBaseJavaModule {
    public WebRTCModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WebRTCModule";
    }
}
