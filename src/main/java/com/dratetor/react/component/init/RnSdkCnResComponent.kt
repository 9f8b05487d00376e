/*
 * Registers a React bundle component for module sdkCnRes that supplies neither a bundle name nor a
 * React package.
 */
package com.dratetor.react.component.init

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnSdkCnResComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun bundleName() = null

    override fun moduleName() = "sdkCnRes"

    override fun getReactPackage() = null
}
