/*
 * Resolves resource ids from a name and a type in the app's own package; a name with no match
 * gives 0.
 */
package com.zaltador.bjsdk_mainland_new.utils;

import android.content.Context;

/**
 * Resource ids by name, in the app's package; 0 when there is none.
 */
public final class ReflectResourceId {
    private ReflectResourceId() {
    }

    private static int id(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, and StringUtility.getString relies on that
        // 0 to fall back to the name itself.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }
}
