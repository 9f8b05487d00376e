/*
 * Stand-in for Tencent CLS's adapter: takes the plug-ins and the config at start and prints what
 * the log service would be set up with.
 */
package com.tencentcloudapi.cls.android;

import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosisPlugin;

import java.util.ArrayList;
import java.util.List;

public class CLSAdapter {
    private static final CLSAdapter instance = new CLSAdapter();
    private final List<CLSNetDiagnosisPlugin> plugins = new ArrayList<>();

    public static CLSAdapter getInstance() {
        return instance;
    }

    public void addPlugin(CLSNetDiagnosisPlugin plugin) {
        plugins.add(plugin);
    }

    public void init(CLSConfig config) {
        System.out.println("cls <- init endpoint=" + config.endpoint + " topicId=" + config.topicId + " pluginAppId="
                + config.pluginAppId + " channel=" + config.channelName + " debuggable=" + config.debuggable
                + " custom=" + config.custom.keySet() + " plugins=" + plugins.size());
    }
}
