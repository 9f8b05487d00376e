/*
 * Implement it and assign Debugger.logger to send output elsewhere.
 */
package com.dratetor.router.internal

/**
 * Where Debugger writes.
 */
interface ILogger {
    fun info(tag: String, msg: String)

    fun debug(tag: String, msg: String)

    fun error(tag: String, msg: String)
}
