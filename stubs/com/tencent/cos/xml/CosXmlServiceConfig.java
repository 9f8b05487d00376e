/*
 * Stand-in for Tencent COS's service config (the COS SDK is not served): region, host, scheme
 * and the headers sent with every upload.
 */
package com.tencent.cos.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public class CosXmlServiceConfig {
    final String region;
    final String host;
    final boolean https;
    final Map<String, String> headers;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        host = builder.host;
        https = builder.https;
        headers = new LinkedHashMap<>(builder.headers);
    }

    public static class Builder {
        private String region = "";
        private String host = "";
        private boolean https;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
