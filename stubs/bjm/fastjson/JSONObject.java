/*
 * Stand-in for the maker's fastjson package: hands on to com.alibaba.fastjson (fastjson 1.x),
 * whose API it repeats. Nested objects and arrays come back in this package's types, over the
 * same underlying map or list.
 */
package bjm.fastjson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
        super(new LinkedHashMap<>());
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    static Object wrap(Object value) {
        if (value instanceof com.alibaba.fastjson.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject(((com.alibaba.fastjson.JSONObject) value).getInnerMap());
        }
        if (value instanceof com.alibaba.fastjson.JSONArray && !(value instanceof JSONArray)) {
            return new JSONArray((com.alibaba.fastjson.JSONArray) value);
        }
        return value;
    }

    @Override
    public Object get(Object key) {
        return wrap(super.get(key));
    }

    @Override
    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return (JSONObject) (value instanceof Map && !(value instanceof JSONObject)
                ? new JSONObject(new com.alibaba.fastjson.JSONObject((Map<String, Object>) value).getInnerMap())
                : value);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return (JSONArray) value;
    }
}
