/*
 * Exposes one-key login from OneKeyLoginManager to React Native. Methods that start SDK work hand
 * it to ThreadExecutors with the UI token, and their outcomes come back asynchronously as
 * JavaScript events, not promise results. Each SDK callback packs its code and message into a map
 * with the keys status and msg and emits it under its own event name. Only getOperatorType answers
 * directly, through a promise.
 */
package com.dratetor.react.component

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class ChuanglanModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    init {
        inject(this)
    }

    override fun getName(): String {
        return "ChuanglanModule"
    }

    /**
     * Read inside each SDK callback when the result arrives; if it is null, or its
     * reactInstanceManager is not a ReactInstanceManager, the result is dropped without an error.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    @ReactMethod
    fun setDebug() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                OneKeyLoginManager.getInstance().setDebug(true)
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun init(appId: String) {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                OneKeyLoginManager.getInstance().setTimeOutForPreLogin(8)
                OneKeyLoginManager.getInstance().init(reactApplicationContext,
                    appId) { code, result ->
                    (reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager).apply {
                        if (this != null) {
                            val map = Arguments.createMap()
                            map.putInt("status", code)
                            map.putString("msg", result)
                            // Example: a callback with code 5 and result text R emits
                            // chuanglanInitResult carrying status 5 and msg R.
                            RnHelper.emitEvent(this, "chuanglanInitResult", map)
                        }
                    }
                }
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun getPhoneInfo() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                    (reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager).apply {
                        if (this != null) {
                            val map = Arguments.createMap()
                            map.putInt("status", code)
                            map.putString("msg", result)
                            // Same shape as the init event, but under its own event name, so
                            // JavaScript can tell the results apart.
                            RnHelper.emitEvent(this, "chuanglanPhoneInfoResult", map)
                        }
                    }
                }
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun loginAuth() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                OneKeyLoginManager.getInstance().loginAuth { code, result ->
                    (reactHelperProtocol?.reactInstanceManager as? ReactInstanceManager).apply {
                        if (this != null) {
                            val map = Arguments.createMap()
                            map.putInt("status", code)
                            map.putString("msg", result)
                            // The login-auth result travels the same way; the JavaScript side
                            // listens for chuanglanLoginAuthResult to get it.
                            RnHelper.emitEvent(this, "chuanglanLoginAuthResult", map)
                        }
                    }
                }
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    fun getOperatorType(promise: Promise) {
        // Unlike the other methods, this runs directly on the calling thread without
        // ThreadExecutors and resolves at once with whatever the SDK returns.
        promise.resolve(OneKeyLoginManager.getInstance()
            .getOperatorType(reactApplicationContext))
    }
}
