/*
 * Stand-in for React Native's ReactRootView: starting it starts its instance and, once the
 * context is up, runs the named JS app on it (printed, as there is no JS engine).
 */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactContext;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        this.reactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
        // A start made while the context is still being built returns without waiting, so that app
        // is never run; React Native attaches the view and runs it once ready.
        if (reactInstanceManager.hasStartedCreatingInitialContext()) {
            if (reactInstanceManager.getCurrentReactContext() != null) {
                System.out.println("js <- AppRegistry.runApplication " + moduleName);
            }
            return;
        }
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                reactInstanceManager.removeReactInstanceEventListener(this);
                if (ReactRootView.this.reactInstanceManager == reactInstanceManager) {
                    System.out.println("js <- AppRegistry.runApplication " + moduleName);
                }
            }
        });
        reactInstanceManager.createReactContextInBackground();
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            System.out.println("js <- AppRegistry.unmountApplicationComponentAtRootTag " + moduleName);
            reactInstanceManager = null;
        }
    }
}
