package com.dratetor.router.protocol.function.react;

/**
 * The React host's main bundle and module, as the account SDK names them.
 */
public interface ReactSdkProtocol {
    String getBundleName();

    void setBundleName(String bundleName);

    String getModuleName();

    void setModuleName(String moduleName);
}
