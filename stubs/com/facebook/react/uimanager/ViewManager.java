/*
 * Stand-in for React Native's ViewManager: makes views of one kind and applies JS props to them
 * through the @ReactProp setters, as React Native's UI manager does.
 */
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) throws Exception {
        for (ReadableMapKeySetIterator keys = props.keySetIterator(); keys.hasNextKey(); ) {
            String key = keys.nextKey();
            Method setter = null;
            for (Method m : getClass().getMethods()) {
                ReactProp prop = m.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(key)) setter = m;
            }
            if (setter == null) {
                System.out.println("rn <- " + getName() + " has no prop " + key);
                continue;
            }
            Object value = JavaModuleWrapper.convert(props.toHashMap().get(key), setter.getParameterTypes()[1]);
            if (setter.getParameterTypes()[1] == ReadableMap.class) value = props.getMap(key);
            setter.invoke(this, view, value);
        }
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
