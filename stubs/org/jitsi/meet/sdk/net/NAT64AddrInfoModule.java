/*
 * Stand-in for the React Native module NAT64AddrInfoModule of jitsi meet's SDK (a third-party RN module
 * that the voice UI's JS lists; not served as a Java library). It only registers its name.
 */
package org.jitsi.meet.sdk.net;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NAT64AddrInfoModule extends ReactContextBaseJavaModule {
    public NAT64AddrInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NAT64AddrInfo";
    }
}
