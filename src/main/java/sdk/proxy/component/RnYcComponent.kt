/*
 * Registers the "dratetorYcProxy" React bundle and module, returning a new RnYcPackage on each
 * getReactPackage call.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnYcComponent : ExtendServiceComponent(), ReactBundleProtocol {
  override fun bundleName(): String {
    return "dratetorYcProxy"
  }

  override fun moduleName(): String {
    return "dratetorYcProxy"
  }

  override fun getReactPackage(): Any {
    return RnYcPackage()
  }
}
