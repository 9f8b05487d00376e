/*
 * Maps info, debug and error onto Log.i, Log.d and Log.e, passing the tag and message unchanged.
 */
package com.dratetor.router.internal

import android.util.Log

/**
 * Writes Debugger's lines to Android's log.
 */
class DefaultLogger : ILogger {
    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
