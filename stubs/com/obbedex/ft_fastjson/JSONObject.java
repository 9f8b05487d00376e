/*
 * Stand-in for the maker's second fastjson copy (ft_fastjson): hands on to com.alibaba.fastjson
 * (fastjson 1.x); a nested object comes back in this package's type, over the same map.
 */
package com.obbedex.ft_fastjson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        super(new LinkedHashMap<>());
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        com.alibaba.fastjson.JSONObject value = super.getJSONObject(key);
        return value == null ? null : new JSONObject(value.getInnerMap());
    }
}
