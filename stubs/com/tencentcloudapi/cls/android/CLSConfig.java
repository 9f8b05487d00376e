/*
 * Stand-in for Tencent CLS's config (the CLS log service's SDK is not served): where and as whom
 * logs go, with custom fields added to each.
 */
package com.tencentcloudapi.cls.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class CLSConfig {
    public String endpoint;
    public String accessKeyId;
    public String accessKeySecret;
    public String pluginAppId;
    public String topicId;
    public boolean debuggable;
    public String channelName;
    final Map<String, String> custom = new LinkedHashMap<>();

    public CLSConfig(Context context) {
    }

    public void addCustom(String key, String value) {
        custom.put(key, value);
    }
}
