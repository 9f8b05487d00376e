package com.gf.platform.authorization

import android.app.Activity

/**
 * Stand-in for the HWY app's sign-in (a sign-in service in another app). The HWY app is not on
 * this device, so a login answers that it is missing, with the address it can be downloaded from.
 */
class HWYAuthLogin private constructor() {
    private var defaultDownloadUrl = ""

    fun setDefaultDownloadUrl(url: String?) {
        defaultDownloadUrl = url ?: ""
    }

    fun hwyLogin(activity: Activity, productId: String, callback: (String) -> Unit) {
        callback("{\"code\":\"-1\",\"msg\":\"HWY app not installed\",\"productId\":\"$productId\",\"downloadUrl\":\"$defaultDownloadUrl\"}")
    }

    companion object {
        private val instance = HWYAuthLogin()

        @JvmStatic
        fun getInstance() = instance
    }
}
