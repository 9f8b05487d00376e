/*
 * Stand-in for the React Native module AudioModeModule of jitsi meet's SDK (a third-party RN module
 * that the voice UI's JS lists; not served as a Java library). It only registers its name.
 */
package org.jitsi.meet.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class AudioModeModule extends ReactContextBaseJavaModule {
    public AudioModeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AudioMode";
    }
}
