/*
 * Stand-in for the TapTap SDK (core): holds the options the app starts it with.
 */
package com.taptap.sdk.core

import android.app.Activity

enum class TapTapLanguage { ZH_HANS }

class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int,
    val launchWithTapTap: Boolean,
    val tapTapLanguage: TapTapLanguage
)

object TapTapSdk {
    /** The options of the last init; null before it */
    @JvmStatic
    var options: TapTapSdkOptions? = null
        private set

    @JvmStatic
    fun init(activity: Activity, options: TapTapSdkOptions) {
        this.options = options
        println("taptap <- init client=${options.clientId} region=${options.region} language=${options.tapTapLanguage}")
    }
}
