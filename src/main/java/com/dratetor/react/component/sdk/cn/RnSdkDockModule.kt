/*
 * Exposes the SDK's floating dock to React Native JavaScript. createDock picks an activity, hands
 * it to the SDK and builds the dock. The other methods each post a single dockManager call. Every
 * dock call is posted to the UI thread through ThreadExecutors, so these methods return before the
 * work runs.
 */
package com.dratetor.react.component.sdk.cn

import android.app.Activity
import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.pool.ProxyPool

@ReactModule(name = "RnSdkDockModule")
public class RnSdkDockModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "RnSdkDockModule"
    }

    @ReactMethod
    public fun createDock(isCurrUserStatusOnLine: Boolean) {
        // Falls back to the ProxyPool context when no activity is current, and the cast throws if
        // that context is not an Activity.
        val activity =
            currentActivity ?: ProxyPool.instance.context as Activity
        // The same activity is given to the SDK now and captured for the UI-thread task.
        BJMGFSdk.getDefault().activity = activity
        ThreadExecutors.run(
            object : ExecRunnable {
                override fun execute() {
                    BJMGFSdk.getDefault().dockManager.createDock(activity, isCurrUserStatusOnLine)
                }
            }, ThreadToken.UI
        )
    }

    @ReactMethod
    public fun openDock() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                BJMGFSdk.getDefault().dockManager.openDock()
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    public fun hideDock() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                BJMGFSdk.getDefault().dockManager.hideDock()
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    public fun closeDock() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                BJMGFSdk.getDefault().dockManager.closeDock()
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    public fun removeDock() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                BJMGFSdk.getDefault().dockManager.removeDock()
            }
        }, ThreadToken.UI)
    }

    @ReactMethod
    public fun resetBindEmail() {
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                BJMGFSdk.getDefault().dockManager.resetBindEmail()
            }
        }, ThreadToken.UI)
    }
}
