/*
 * Keeps a list of the activities that are created and not yet destroyed. Only the create and
 * destroy callbacks fill it, so it stays empty until the instance is registered with the
 * Application. Callers then look up or finish activities by a piece of their class name.
 */
package com.zaltador.bjsdk_mainland_new.app.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, once it is registered for the application's lifecycle callbacks.
 */
public class ActivityManagerTools implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily on first getInstance; that method is synchronized, so two threads cannot
     * create two instances.
     */
    private static ActivityManagerTools instance;
    /**
     * Kept in creation order, and each activity is held until its onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManagerTools getInstance() {
        if (instance == null) {
            instance = new ActivityManagerTools();
        }
        return instance;
    }

    /** Whether an open activity's class name contains the text */
    public boolean contains(String name) {
        for (Activity activity : activities) {
            // A substring match on the fully qualified class name, so "Login" matches both
            // com.a.LoginActivity and com.a.LoginHelpActivity.
            if (activity.getClass().getName().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the open activities whose class names contain one of the texts */
    public void closeActivityContainsSpecify(String... names) {
        // Loops over a copy, so a change to the list during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            for (String name : names) {
                if (activity.getClass().getName().contains(name)) {
                    activity.finish();
                    // Stops at the first matching name, so each activity is finished once even
                    // when several names match.
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
