/*
 * Registers the hwyPay React module and passes payment returns on to it. onActivityResult, for
 * request code 13280, and emitEvent both get the React instance through the ReactHelperProtocol
 * component. Each emits an event to JavaScript, miniProgramPayCallback or wxPayCallback, and then
 * calls onPayReturn on HwyPaymentModule.
 */
package com.dratetor.react.component

import android.content.Intent
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class RnHwyPaymentComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun moduleName(): String? {
        return "hwyPay"
    }

    override fun getReactPackage(): HwyPaymentPackage {
        return HwyPaymentPackage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.info("RnHwyPaymentComponent|test|requestCode|$requestCode")
        // The safe cast with ?: return exits silently when no ReactHelperProtocol component is
        // registered; a null instance manager still reaches RnHelper.emitEvent.
        val reactHelperProtocol =
            ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName
                ?: "") as? ReactHelperProtocol
                ?: return
        val reactInstanceManager: ReactInstanceManager? =
            reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?
        if (requestCode == 13280) {
            RnHelper.emitEvent(reactInstanceManager, "miniProgramPayCallback", "")
            // JavaScript is notified before the native module, and onPayReturn is skipped while no
            // React context exists.
            reactInstanceManager?.currentReactContext?.getNativeModule(HwyPaymentModule::class.java)?.onPayReturn()
        }
    }

    /**
     * Works like the 13280 branch of onActivityResult, with no request code check.
     */
    fun emitEvent(){
        Debugger.info("RnHwyPaymentComponent emitevent")
        val reactHelperProtocol =
            ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName
                ?: "") as? ReactHelperProtocol
                ?: return
        val reactInstanceManager: ReactInstanceManager? =
            reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?
        RnHelper.emitEvent(reactInstanceManager,"wxPayCallback","")
        reactInstanceManager?.currentReactContext?.getNativeModule(HwyPaymentModule::class.java)?.onPayReturn()
    }

    override fun bundleName(): String? {
        return null
    }
}
