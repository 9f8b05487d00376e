/*
 * Exposed to Java as statics. Assigning logger redirects all output, and enableLog is checked on
 * every call, so turning it off silences each level at once.
 */
package com.dratetor.router.internal

/**
 * The SDK's log: every line goes to [logger] while [enableLog] is on.
 */
object Debugger {
    private const val TAG = "SDKProxy"

    @JvmStatic
    var logger: ILogger = DefaultLogger()

    @JvmStatic
    var enableLog: Boolean = true

    @JvmStatic
    @JvmOverloads
    fun info(msg: String, tag: String = TAG) {
        if (enableLog) logger.info(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(msg: String, tag: String = TAG) {
        if (enableLog) logger.debug(tag, msg)
    }

    @JvmStatic
    fun error(msg: String, detail: String) {
        // Joins msg and detail with one space under the fixed tag; exception logs the whole stack
        // trace.
        if (enableLog) logger.error(TAG, "$msg $detail")
    }

    @JvmStatic
    fun exception(e: Throwable) {
        if (enableLog) logger.error(TAG, android.util.Log.getStackTraceString(e))
    }
}
