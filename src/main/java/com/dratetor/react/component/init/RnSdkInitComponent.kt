/*
 * Registers the sdkInit React module as a router service component, supplying RnSdkInitPackage as
 * its React package and no bundle name.
 */
package com.dratetor.react.component.init

import android.content.pm.PackageManager
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class RnSdkInitComponent : ExtendServiceComponent(), ReactBundleProtocol {
    override fun moduleName() = "sdkInit"

    override fun getReactPackage() = RnSdkInitPackage()

    @Throws(PackageManager.NameNotFoundException::class)
    override fun initApplication(params: Params) {
        super.initApplication(params)
    }

    override fun bundleName() = null

}
