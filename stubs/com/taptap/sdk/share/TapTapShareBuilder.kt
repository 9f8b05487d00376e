/*
 * Stand-in for the TapTap SDK's share: builds a post and hands it to the TapTap app. share()
 * answers 0 when the TapTap app takes it, -1 when no TapTap app is installed and -2 when the
 * installed one is too old to share. The post is printed ("taptap <- share ...") and reported to
 * the share module's open log.
 */
package com.taptap.sdk.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.taptap.sdk.share.internal.ShareTrackerLoggerHelper

class TapTapShareBuilder {
    private val post = linkedMapOf<String, String>()

    fun addTitle(title: String) = apply { post["title"] = title }

    fun addContents(contents: String) = apply { post["contents"] = contents }

    fun addFooterImageUrls(uris: ArrayList<Uri>) = apply { post["images"] = uris.joinToString(",") }

    fun addHashtagIds(ids: String) = apply { post["hashtags"] = ids }

    fun build() = TapTapShare(post)

    class TapTapShare(private val post: Map<String, String>) {
        fun share(activity: Activity): Int {
            val version = try {
                activity.packageManager.getPackageInfo(TAPTAP_PACKAGE, 0).longVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                -1L
            }
            val result = when {
                version < 0 -> -1
                version < MIN_SHARE_VERSION -> -2
                else -> 0
            }
            if (result == 0) {
                activity.startActivity(Intent(Intent.ACTION_SEND).setPackage(TAPTAP_PACKAGE)
                    .putExtra(Intent.EXTRA_TEXT, post["contents"]).putExtra(Intent.EXTRA_TITLE, post["title"]))
            }
            println("taptap <- share $post result=$result")
            ShareTrackerLoggerHelper().logEvent("share", post + ("result" to result.toString()))
            return result
        }
    }

    companion object {
        private const val TAPTAP_PACKAGE = "com.taptap"
        private const val MIN_SHARE_VERSION = 2L
    }
}
