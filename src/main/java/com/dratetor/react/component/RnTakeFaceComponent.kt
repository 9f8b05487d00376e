/*
 * Returns TakeFacePackage as the React Native bridge package under the module name
 * TakeFaceComponent, with no bundle name; TAG holds this class's simple name.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnTakeFaceComponent : ExtendServiceComponent(), ReactBundleProtocol {
    /**
     * 获取rn-bridge package
     */
    override fun getReactPackage() = TakeFacePackage()

    override fun moduleName() = "TakeFaceComponent"

    override fun bundleName(): String? = null
    companion object {
        val TAG = RnTakeFaceComponent::class.java.simpleName
    }
}
