/*
 * Registers "channelHwyCn" as both the bundle and the module name and supplies
 * `RnChannelHwyCnPackage`. It also turns on hardware acceleration once on first creation.
 */
package com.dratetor.react.component

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class RnChannelHwyCnComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun bundleName(): String {
        return "channelHwyCn"
    }

    override fun moduleName(): String {
        return "channelHwyCn"
    }

    override fun getReactPackage(): Any {
        return RnChannelHwyCnPackage()
    }

    /**
     * Set on the first `onCreate` so later calls skip the setup.
     */
    private var flag = false

    override fun onCreate(activity: Activity, params: Params) {
        // 仅执行一次
        if (!flag) {
            flag = true
            // This uses the component's `activity` field, not the parameter; `!!` throws if that
            // field is null.
            appTool()?.openHardwareAccelerated(this.activity!!)
        }
    }
}
