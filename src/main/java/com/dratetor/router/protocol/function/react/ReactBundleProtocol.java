package com.dratetor.router.protocol.function.react;

/** A component that brings a JS bundle and the ReactPackage of its native modules (or null) */
public interface ReactBundleProtocol {
    String bundleName();

    String moduleName();

    Object getReactPackage();
}
