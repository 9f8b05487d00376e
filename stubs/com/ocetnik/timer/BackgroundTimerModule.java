/*
 * Stand-in for the React Native module BackgroundTimerModule of react native background timer (a third-party RN module
 * that the voice UI's JS lists; not served as a Java library). It only registers its name.
 */
package com.ocetnik.timer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BackgroundTimerModule extends ReactContextBaseJavaModule {
    public BackgroundTimerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNBackgroundTimer";
    }
}
