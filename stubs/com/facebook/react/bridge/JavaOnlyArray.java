/*
 * Stand-in for React Native's JavaOnlyArray: a ReadableArray backed by a list.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements ReadableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    public void add(Object value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) list.add(JavaOnlyMap.plain(value));
        return list;
    }

    @Override
    public String toString() {
        // This prints JSON, whereas React Native's JavaOnlyArray prints its list's toString.
        return new org.json.JSONArray(toArrayList()).toString();
    }
}
