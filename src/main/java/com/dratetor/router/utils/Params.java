package com.dratetor.router.utils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The arguments of an event or of a component: a map of names to values, written as JSON text.
 */
public class Params {

    private final Map<String, Object> maps = new LinkedHashMap<>();

    public void set(String key, Object value) {
        maps.put(key, value);
    }

    public Object get(String key) {
        return maps.get(key);
    }

    public void setParams(Map<String, ?> params) {
        if (params != null) {
            maps.putAll(params);
        }
    }

    /** The same map as getMaps, so that Kotlin reads and writes it as the property params */
    public Map<String, Object> getParams() {
        return maps;
    }

    /**
     * The first non-empty value among key and the fallback keys, as text; "" when none has one.
     */
    public String getString(String key, String... fallbackKeys) {
        String value = valueOf(key);
        for (int i = 0; value.isEmpty() && i < fallbackKeys.length; i++) {
            value = valueOf(fallbackKeys[i]);
        }
        return value;
    }

    private String valueOf(String key) {
        Object value = maps.get(key);
        return value == null ? "" : value.toString();
    }

    public Map<String, Object> getMaps() {
        return maps;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(maps);
    }
}
