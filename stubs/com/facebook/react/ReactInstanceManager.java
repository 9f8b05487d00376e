/*
 * Stand-in for React Native's ReactInstanceManager. It holds the packages it is built with and,
 * when a root view starts it, creates their native modules and view managers in a new
 * ReactApplicationContext and tells its listeners on the UI thread, as React Native does once
 * its JS bundle has loaded. There is no JS engine: the bundle is named, not run.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final String jsMainModulePath;
    private final boolean useDeveloperSupport;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private volatile ReactApplicationContext currentReactContext;
    private boolean contextCreating;
    private Activity currentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile,
                         String jsMainModulePath, boolean useDeveloperSupport) {
        this.application = application;
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
        this.jsMainModulePath = jsMainModulePath;
        this.useDeveloperSupport = useDeveloperSupport;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return contextCreating;
    }

    /** Loads the bundle and builds the context once; listeners hear of it on the UI thread. */
    public synchronized void createReactContextInBackground() {
        // A second call returns quietly here, whereas React Native asserts that it is called only
        // while creating the first context.
        if (contextCreating) return;
        contextCreating = true;
        String source = jsBundleFile != null ? jsBundleFile
                : useDeveloperSupport ? "dev server (" + jsMainModulePath + ")" : "assets://index.android.bundle";
        System.out.println("rn <- load bundle " + source);
        // Unlike React Native, which builds the context on a background thread, this stub builds
        // it on the calling thread and posts only the listener calls to the UI thread.
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
        context.initializeWithInstance(modules);
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) names.add(module.getName());
        System.out.println("rn <- modules " + names + " views " + viewManagers.keySet());
        new Handler(Looper.getMainLooper()).post(() -> {
            // the host may have resumed while the context was being built
            context.setCurrentActivity(currentActivity);
            currentReactContext = context;
            context.setCurrentActivity(currentActivity);
            List<ReactInstanceEventListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (ReactInstanceEventListener listener : copy) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    /**
     * This only records the activity, whereas React Native also moves the context to the resumed
     * state and tells its lifecycle listeners, as it does for pause and destroy.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) currentReactContext.setCurrentActivity(activity);
        System.out.println("rn <- host resume " + name(activity));
    }

    public void onHostPause(Activity activity) {
        System.out.println("rn <- host pause " + name(activity));
    }

    public void onHostDestroy(Activity activity) {
        currentActivity = null;
        if (currentReactContext != null) currentReactContext.setCurrentActivity(null);
        System.out.println("rn <- host destroy " + name(activity));
    }

    /** Tears the instance down, as ReactNativeHost.clear() does. */
    public void destroy() {
        System.out.println("rn <- instance destroyed");
        currentReactContext = null;
        viewManagers.clear();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
