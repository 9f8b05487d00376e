/*
 * Stand-in for React Native's ReactContext: the context of a running instance, holding its
 * native modules and current activity. Its JS modules print each call, as there is no JS engine.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native module list is replaced whole by initializeWithInstance, and a module is looked up by
 * linear search, so the first match wins and a missing one gives null. Object methods on a JS
 * proxy run on the context itself.
 */
public class ReactContext extends ContextWrapper {
    private List<NativeModule> nativeModules = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(List<NativeModule> nativeModules) {
        this.nativeModules = nativeModules;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(moduleName)) return module;
        }
        return null;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    List<Object> values = args == null ? new ArrayList<>() : Arrays.asList(args);
                    StringBuilder text = new StringBuilder();
                    for (Object value : values) text.append(' ').append(value);
                    System.out.println("js <- " + method.getName() + text);
                    return null;
                }));
    }
}
