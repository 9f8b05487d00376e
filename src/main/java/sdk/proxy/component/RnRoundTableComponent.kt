/*
 * Registers a React bundle whose bundle and module names are both "dratetorRoundtable" and
 * supplies no React package.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnRoundTableComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun bundleName(): String {
        return "dratetorRoundtable"
    }

    override fun moduleName(): String {
        return "dratetorRoundtable"
    }

    override fun getReactPackage(): Any? {
        return null
    }
}
