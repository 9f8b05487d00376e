package jaldalix.common.host

import com.dratetor.router.internal.Debugger

/**
 * The glue's log: the parts of a message joined by spaces.
 */
object Logger {
    fun d(tag: String, vararg msg: String) = Debugger.debug(msg.joinToString(" "), tag)

    fun i(tag: String, vararg msg: String) = Debugger.info(msg.joinToString(" "), tag)

    fun e(tag: String, vararg msg: String) = Debugger.info(msg.joinToString(" "), tag)
}
