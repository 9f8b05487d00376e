/*
 * Stand-in for the maker's second fastjson copy (ft_fastjson): hands on to com.alibaba.fastjson
 * (fastjson 1.x), as bjm.fastjson does.
 */
package com.obbedex.ft_fastjson;

public abstract class JSON {

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object.getInnerMap());
    }
}
