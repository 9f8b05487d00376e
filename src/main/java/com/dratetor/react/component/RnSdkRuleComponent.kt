/*
 * Registers the sdkRule React bundle, returning RnSdkRulePackage as its bridge package; the module
 * name and bundle name are both "sdkRule".
 */
package com.dratetor.react.component

import com.dratetor.react.module.RnSdkRulePackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

class RnSdkRuleComponent : ExtendServiceComponent(), ReactBundleProtocol {
    /**
     * 获取rn-bridge package
     */
    override fun getReactPackage(): Any = RnSdkRulePackage()
    override fun moduleName() = "sdkRule"
    override fun bundleName() = "sdkRule"

}
