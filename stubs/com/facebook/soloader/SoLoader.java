/*
 * Stand-in for React Native's native-library loader: the stand-in runtime has no native
 * libraries, so there is nothing to load.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
