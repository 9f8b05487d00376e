package com.dratetor.router.protocol.function.react;

/** Where the JS bundle lies, which patch is installed, and the install of a new one */
public interface ReactCodePushProtocol {
    String getJsBundleFile(String title);

    String getPatchVersionCode();

    void update(String updateData);
}
