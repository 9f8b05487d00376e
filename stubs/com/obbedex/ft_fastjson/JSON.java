package com.obbedex.ft_fastjson;

/**
 * Stand-in for the maker's relocation of fastjson 1.x: the same API as bjm.fastjson, which hands
 * on to com.alibaba.fastjson.
 */
public abstract class JSON extends bjm.fastjson.JSON {

    public static JSONObject parseObject(String text) {
        bjm.fastjson.JSONObject object = bjm.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object.getInnerMap());
    }
}
