/*
 * Stand-in for the TapTap SDK: the open log a module reports its actions to.
 */
package com.taptap.sdk.kit.internal.openlog

interface ITapOpenlog {
    fun logEvent(action: String, properties: Map<String, String>)
}
