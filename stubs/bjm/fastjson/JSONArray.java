/*
 * Stand-in for the maker's fastjson package: hands on to com.alibaba.fastjson (fastjson 1.x).
 * Elements that are objects or arrays come back in this package's types.
 */
package bjm.fastjson;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    public JSONArray() {
        super(new ArrayList<>());
    }

    public JSONArray(List<Object> list) {
        super(list);
    }

    @Override
    public Object get(int index) {
        return JSONObject.wrap(super.get(index));
    }

    @Override
    public Iterator<Object> iterator() {
        return new AbstractList<Object>() {
            @Override
            public Object get(int index) {
                return JSONArray.this.get(index);
            }

            @Override
            public int size() {
                return JSONArray.this.size();
            }
        }.iterator();
    }

    @Override
    public JSONObject getJSONObject(int index) {
        return (JSONObject) get(index);
    }
}
