/*
 * Stand-in for the TapTap SDK's share tracker: hands out open logs that print what they get
 * ("taptap <- openlog ...").
 */
package com.taptap.sdk.share.internal

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

object ShareTracker {
    val openLogService = OpenLogService()

    class OpenLogService {
        fun obtainOpenlog(project: String, version: String): ITapOpenlog = object : ITapOpenlog {
            override fun logEvent(action: String, properties: Map<String, String>) {
                println("taptap <- openlog $project/$version $action $properties")
            }
        }
    }
}
