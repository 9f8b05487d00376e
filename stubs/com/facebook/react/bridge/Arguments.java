/*
 * Stand-in for React Native's Arguments: makes the maps handed to JS.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Other types become strings here, whereas React Native converts arrays and throws on
            // unknown types.
            if (value == null) map.putNull(key);
            else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) map.putInt(key, (Integer) value);
            else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Bundle) map.putMap(key, fromBundle((Bundle) value));
            else map.putString(key, value.toString());
        }
        return map;
    }
}
