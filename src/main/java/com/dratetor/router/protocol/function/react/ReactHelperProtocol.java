package com.dratetor.router.protocol.function.react;

import java.util.List;

/** The React Native host: its instance, the bundles it is built with, and its start */
public interface ReactHelperProtocol {
    Object getReactInstanceManager();

    Object getReactNativeHost();

    void startReactApplication();

    boolean isUseDeveloperSupport();

    void setDestroyWithPause();

    List<ReactBundleProtocol> getReactBundleComponents();

    ReactBundleProtocol getChannelReactBundleComponent();
}
