/*
 * Holds the customer-service settings as a key-value map behind a static current instance. The
 * Builder's named setters fill a LinkedHashMap, and build() wraps that map in a new CSConfig that
 * becomes the current one. getInstance returns null until the first build, and get returns null
 * for any key that was never set.
 */
package com.jalvivel.cs.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The customer service's settings: the player, the game and the service's addresses. The last
 * one built is the current one.
 */
public class CSConfig {
    /**
     * Replaced on every build() without synchronisation; readers see whichever config was built
     * last.
     */
    private static CSConfig instance;
    private final Map<String, Object> values;

    /**
     * The map is the Builder's own, not a copy, so a setter called on the same Builder after
     * build() also changes this config.
     */
    private CSConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static CSConfig getInstance() {
        return instance;
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return "CSConfig" + values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * Every public setter goes through here; setting a key again overwrites its value and
         * keeps its first position.
         */
        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /**
         * Boolean settings are stored boxed as Boolean and all others as String, so callers of get
         * must cast or call toString.
         */
        public Builder isShowHotQuestion(boolean value) { return put("isShowHotQuestion", value); }
        public Builder isOversea(boolean value) { return put("isOversea", value); }
        public Builder gameId(String value) { return put("gameId", value); }
        public Builder passport(String value) { return put("passport", value); }
        public Builder serverId(String value) { return put("serverId", value); }
        public Builder serverName(String value) { return put("serverName", value); }
        public Builder faqVer(String value) { return put("faqVer", value); }
        public Builder faqUrl(String value) { return put("faqUrl", value); }
        public Builder roleId(String value) { return put("roleId", value); }
        public Builder roleName(String value) { return put("roleName", value); }
        public Builder sdkVersion(String value) { return put("sdkVersion", value); }
        public Builder productId(String value) { return put("productId", value); }
        public Builder sdkId(String value) { return put("sdkId", value); }
        public Builder questionFooterContact(String value) { return put("questionFooterContact", value); }
        public Builder requestGameServerAndRoleUrl(String value) { return put("requestGameServerAndRoleUrl", value); }
        public Builder userId(String value) { return put("userId", value); }
        public Builder serviceCustomDomain(String value) { return put("serviceCustomDomain", value); }

        /**
         * Calling build() twice on one Builder gives two configs that share one map.
         */
        public CSConfig build() {
            instance = new CSConfig(values);
            return instance;
        }
    }
}
