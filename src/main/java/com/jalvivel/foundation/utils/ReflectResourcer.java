package com.jalvivel.foundation.utils;

import android.content.Context;

/**
 * Resource ids by name, in the app's package.
 */
public final class ReflectResourcer {
    private ReflectResourcer() {
    }

    /** The id of the named drawable, 0 when there is none */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
