/*
 * Gives JS two native calls under the module name "CodePushModule". update passes the update
 * server's answer string to the ReactCodePushProtocol, and getPatchVersionCode resolves the
 * promise with that protocol's patch version.
 */
package sdk.proxy.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol

/**
 * JS's code push: it hands on the update server's answer, and reads the installed patch version.
 */
class CodePushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Stays null unless inject(this) in init sets it. While it is null, update does nothing and
     * getPatchVersionCode resolves with "".
     */
    private var codePushProtocol: ReactCodePushProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String = "CodePushModule"

    @ReactMethod
    fun update(updateData: String) {
        codePushProtocol?.update(updateData)
    }

    @ReactMethod
    fun getPatchVersionCode(promise: Promise) {
        promise.resolve(codePushProtocol?.getPatchVersionCode() ?: "")
    }
}
