/*
 * Registers the "hwyAdRouter" module name and supplies an `AdRouterPackage` as its React package.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnAdRouterComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun moduleName(): String {
        return "hwyAdRouter"
    }

    override fun getReactPackage(): Any {
        return AdRouterPackage()
    }

    /**
     * This component supplies no bundle name.
     */
    override fun bundleName(): String? {
        return null
    }

}
