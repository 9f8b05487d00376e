package com.jalvivel.foundation.utils;

/**
 * Checks about the running app.
 */
public final class Utility {
    private Utility() {
    }

    /** Whether the class is on the class path (the game engine's classes are optional) */
    public static boolean isCassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
