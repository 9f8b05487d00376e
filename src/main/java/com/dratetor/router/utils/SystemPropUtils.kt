package com.dratetor.router.utils

/**
 * Reads Android system properties (set with `adb shell setprop`), "" when absent.
 */
object SystemPropUtils {
    @JvmStatic
    fun getProp(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String? ?: ""
    } catch (e: Exception) {
        ""
    }
}
