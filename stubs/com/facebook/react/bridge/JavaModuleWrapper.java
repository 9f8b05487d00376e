/*
 * Stand-in for React Native's JavaModuleWrapper: JS's call of a module's @ReactMethod. The JSON
 * arguments are converted to the method's parameter types as the bridge does; a Promise or
 * Callback parameter takes no argument and gets one that prints its result.
 */
package com.facebook.react.bridge;

import java.lang.reflect.Method;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaModuleWrapper {

    public static Object invoke(NativeModule module, String methodName, String jsonArgs) throws Exception {
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) method = m;
        }
        // as the bridge does, a module's own private @ReactMethods are found too
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (method == null && m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) method = m;
        }
        if (method == null) throw new NoSuchMethodException(module.getName() + "." + methodName);
        method.setAccessible(true);
        String name = module.getName() + "." + methodName;
        JSONArray json = new JSONArray(jsonArgs == null || jsonArgs.trim().isEmpty() ? "[]" : jsonArgs);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // In React Native a Callback takes one JS argument, the function's id, and a Promise
            // two; here they take none and print.
            if (types[i] == Promise.class) args[i] = new PromiseImpl(name);
            else if (types[i] == Callback.class) args[i] = new CallbackImpl(name);
            else args[i] = convert(fromJson(json.isNull(next) ? null : json.get(next)), types[i]);
            if (types[i] != Promise.class && types[i] != Callback.class) next++;
        }
        Object result = method.invoke(module, args);
        if (method.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod()) {
            System.out.println("js <- " + name + " returns " + result);
        }
        return result;
    }

    /** A JSON value as the bridge hands it to Java: maps and arrays become Readable ones. */
    public static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JavaOnlyMap map = new JavaOnlyMap();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object item = object.isNull(key) ? null : fromJson(object.get(key));
                if (item == null) map.putNull(key);
                else if (item instanceof Boolean) map.putBoolean(key, (Boolean) item);
                else if (item instanceof Integer) map.putInt(key, (Integer) item);
                else if (item instanceof Number) map.putDouble(key, ((Number) item).doubleValue());
                else if (item instanceof ReadableMap) map.putMap(key, (ReadableMap) item);
                else if (item instanceof ReadableArray) map.putArray(key, (ReadableArray) item);
                else map.putString(key, item.toString());
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JavaOnlyArray list = new JavaOnlyArray();
            for (int i = 0; i < array.length(); i++) list.add(array.isNull(i) ? null : fromJson(array.get(i)));
            return list;
        }
        return value;
    }

    /** A bridged value as a parameter of the given type. */
    public static Object convert(Object value, Class<?> type) {
        if (value == null) return type == boolean.class ? false : type.isPrimitive() ? convert(0, type) : null;
        if (type == String.class) return value.toString();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        // React Native throws when a string reaches a boolean parameter, but this stub parses it.
        if ((type == boolean.class || type == Boolean.class) && value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return value;
    }
}
