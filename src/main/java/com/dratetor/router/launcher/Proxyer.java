/*
 * Turns each host callback into a Hook that dispatch runs on the filtered service components,
 * fetched afresh on every call. A throw from one component is logged and the rest still run.
 * Activity creation is split: onCreate reaches only splash components when any exist, and
 * ComponentHelper later reaches the rest by passing false.
 */
package com.dratetor.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dratetor.router.component.ServiceComponent;
import com.dratetor.router.consumer.InstallGlobalConsumer;
import com.dratetor.router.core.Util;
import com.dratetor.router.helper.ChannelHelper;
import com.dratetor.router.helper.ComponentEventHelper;
import com.dratetor.router.helper.ComponentHelper;
import com.dratetor.router.internal.Debugger;
import com.dratetor.router.model.Common;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.protocol.function.SplashProtocol;
import com.dratetor.router.utils.Params;

/**
 * Between the host and the game on one side and the components on the other: boots the SDK,
 * passes the host's lifecycle to every component the global filter lets through, in pool order,
 * and routes named events.
 */
public class Proxyer {
    private static final String TAG = "Proxyer";

    /**
     * Built when the class loads; the public field and getInstance return the same object.
     */
    public static final Proxyer instance = new Proxyer();

    public static Proxyer getInstance() {
        return instance;
    }

    /**
     * One call on one component. params is that component's own Params, which only
     * initApplication, beforeOnCreate and onCreate pass on.
     */
    private interface Hook {
        void run(ServiceComponent component, Params params);
    }

    /** The hook on each filtered component: the splash alone, all but the splash, or all (null) */
    private void dispatch(Boolean splash, Hook hook) {
        for (ServiceComponent component : ComponentHelper.filteredServiceComponents()) {
            // Java unboxes splash here: true skips every non-SplashProtocol component, false skips
            // every SplashProtocol one, and null skips none.
            if (splash != null && splash != component instanceof SplashProtocol) {
                continue;
            }
            try {
                // A missing or non-Params value becomes an empty Params, so no hook receives null
                // params.
                Object params = component.getParam(Common.COMPONENT_PARAMS);
                hook.run(component, params instanceof Params ? (Params) params : new Params());
            } catch (Throwable e) {
                Debugger.exception(e);
            }
        }
    }

    private void dispatch(Hook hook) {
        dispatch(null, hook);
    }

    private boolean hasSplash() {
        for (ServiceComponent component : ComponentHelper.filteredServiceComponents()) {
            if (component instanceof SplashProtocol) {
                return true;
            }
        }
        return false;
    }

    /** The result of the event's first method that answers, "" when none does */
    public String eventHandler(String name) {
        return eventHandler(name, null);
    }

    public String eventHandler(String name, Object params) {
        // The one-argument form passes null as params; the helper's result is returned through
        // toString.
        return ComponentEventHelper.Companion.eventHandler(name, params).toString();
    }

    public Context getContext() {
        return ProxyPool.getInstance().getContext();
    }

    public void setContext(Context context) {
        ProxyPool.getInstance().setContext(context);
    }

    public String getAdCode() {
        return ChannelHelper.INSTANCE.getAdCode();
    }

    public String getImei() {
        return ChannelHelper.INSTANCE.getImei();
    }

    public void attachBaseContext(Application application) {
        // The sdk.xml flag is set and InstallGlobalConsumer installed before any component gets
        // attachBaseContext.
        Util.Companion.setResolveSdkXml(true);
        new InstallGlobalConsumer(application).install();
        dispatch((component, params) -> component.attachBaseContext(application));
    }

    public void applicationOnCreate() {
        dispatch((component, params) -> component.initApplication(params));
    }

    public void applicationOnConfigurationChanged(Configuration newConfig) {
        // Ends in the same component.onConfigurationChanged as the activity form, so components
        // cannot tell the two apart.
        dispatch((component, params) -> component.onConfigurationChanged(newConfig));
    }

    public void onLowMemory() {
        Debugger.info("onLowMemory", TAG);
    }

    public void onTerminate() {
        Debugger.info("onTerminate", TAG);
    }

    public void onTrimMemory(int level) {
        Debugger.info("onTrimMemory " + level, TAG);
    }

    public Resources getResources() {
        // Resources, theme and system services come from the context last stored in ProxyPool,
        // which onCreate sets to the activity.
        return getContext().getResources();
    }

    public Resources.Theme getTheme() {
        return getContext().getTheme();
    }

    public Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    /**
     * The activity's creation: a splash component gets it first, and the others when the splash
     * is done (ComponentHelper.dispatch*UnlessSplash).
     */
    public void onCreate(Activity activity) {
        // Stored first so dispatchOnCreate's cast of getContext() finds this activity.
        setContext(activity);
        // Example: with filtered components S (a SplashProtocol), A and B, splash is true and only
        // S is called here. Without S, splash is null and A and B are both called.
        Boolean splash = hasSplash() ? true : null;
        // Every selected component finishes beforeOnCreate before any gets onCreate.
        dispatchBeforeOnCreate(splash);
        dispatchOnCreate(splash);
    }

    public void dispatchBeforeOnCreate(Boolean splash) {
        dispatch(splash, (component, params) -> component.beforeOnCreate(params));
    }

    public void dispatchOnCreate(Boolean splash) {
        // Cast once, outside dispatch's per-component catch, so the stored context must already be
        // an Activity.
        Activity activity = (Activity) getContext();
        dispatch(splash, (component, params) -> component.onCreate(activity, params));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the callbacks below forward their arguments unchanged and ignore the
        // component's params.
        dispatch((component, params) -> component.onActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        dispatch((component, params) -> component.onNewIntent(intent));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatch((component, params) -> component.onConfigurationChanged(newConfig));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch((component, params) -> component.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public void onDestroy() {
        dispatch((component, params) -> component.onDestroy());
    }

    public void onBackPressed() {
        dispatch((component, params) -> component.onBackPressed());
    }

    public void onPause() {
        dispatch((component, params) -> component.onPause());
    }

    public void onStart() {
        dispatch((component, params) -> component.onStart());
    }

    public void onStop() {
        dispatch((component, params) -> component.onStop());
    }

    public void onRestart() {
        dispatch((component, params) -> component.onRestart());
    }

    public void onResume() {
        dispatch((component, params) -> component.onResume());
    }
}
