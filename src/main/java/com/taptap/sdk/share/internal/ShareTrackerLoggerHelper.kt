/*
 * Obtains the share module's openlog from ShareTracker's open-log service, using a fixed tag and
 * version.
 */
package com.taptap.sdk.share.internal

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

internal object ShareTrackerLoggerHelper : () -> ITapOpenlog {

    override fun invoke(): ITapOpenlog = ShareTracker.openLogService.obtainOpenlog("TapShare", "4.5.7")
}
