/*
 * Stand-in for the maker's fastjson package: hands on to com.alibaba.fastjson (fastjson 1.x).
 */
package bjm.fastjson;

public abstract class JSON {

    public static Object parse(String text) {
        return JSONObject.wrap(com.alibaba.fastjson.JSON.parse(text));
    }

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object.getInnerMap());
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static JSONArray parseArray(String text) {
        com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSON.parseArray(text);
        return array == null ? null : new JSONArray(array);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
