package com.obbedex.ft_fastjson;

import java.util.Map;

/**
 * Stand-in for the maker's relocation of fastjson 1.x: bjm.fastjson's object, which hands on to
 * com.alibaba.fastjson.
 */
public class JSONObject extends bjm.fastjson.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
