package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.protocol.function.ShareProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Exposes SharePackage to the React bridge. It adds no members to ShareProtocol and returns no
 * bundle name.
 */
class RnShareComponent : ExtendServiceComponent(), ReactBundleProtocol,ShareProtocol {
    /**
     * 获取rn-bridge package
     */
    override fun getReactPackage(): Any = SharePackage()

    override fun moduleName() = "ShareComponent"

    override fun bundleName(): String? = null

    /** The React host's mode ("true": React Native), which the share components follow */
    fun updateRNRunState(state: String) = BaseSdkTools.getInstance().setRNSdkRunning(state == "true")
}
