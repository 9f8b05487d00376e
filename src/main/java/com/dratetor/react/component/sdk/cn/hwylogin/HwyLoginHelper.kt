package com.dratetor.react.component.sdk.cn.hwylogin

import android.app.Application
import com.zaltador.bjsdk_mainland_new.app.tools.ActivityManagerTools

/**
 * Prepares the HWY app's login at the application's start: the open activities are followed, so
 * that HwyLoginTools can tell whether an account page is in front.
 */
class HwyLoginHelper private constructor() {
    fun initApplication(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityManagerTools.getInstance())
    }

    companion object {
        private val instance = HwyLoginHelper()

        fun getInstance(): HwyLoginHelper? = instance
    }
}
