/*
 * Each method resolves a resource name of one type (color, layout or id) to its id in the app's
 * package, or 0 when none matches.
 */
package com.gf.sdk.client.browser.utils;

import android.content.Context;

/**
 * Looks the browser's resources up by name in the app's package.
 */
public class ReflectUtil {

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
