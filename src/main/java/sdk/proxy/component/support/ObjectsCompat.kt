/*
 * Null-tolerant equality and hashing helpers; a null value hashes to 0, and hash delegates to
 * java.util.Objects.hash.
 */
package sdk.proxy.component.support

import java.util.Objects

object ObjectsCompat {
    @JvmStatic
    fun equals(a: Any?, b: Any): Boolean {
        return a == b
    }

    fun hashCode(o: Any?): Int = o?.hashCode() ?: 0

    fun hash(vararg values: Any?): Int = Objects.hash(*values)
}
