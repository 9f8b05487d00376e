/*
 * Stand-in for the React Native module PerformanceModule of react native performance (a third-party RN module
 * that the voice UI's JS lists; not served as a Java library). It only registers its name.
 */
package com.oblador.performance;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class PerformanceModule extends ReactContextBaseJavaModule {
    public PerformanceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNPerformanceManager";
    }
}
