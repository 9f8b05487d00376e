package com.obbedex.ft_tipsdialog;

import android.content.Context;

/**
 * Resource ids by name, in the app's package.
 */
public final class ReflectResourceId {
    private ReflectResourceId() {
    }

    /** The id of the named color resource, 0 when there is none */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
