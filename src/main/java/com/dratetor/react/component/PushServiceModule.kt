/*
 * Exposes push-notification controls to React Native JavaScript: each bridge method either looks
 * up a router component in ComponentPool and forwards to it, or calls PushTools directly.
 * Notification status can be read synchronously, queried through a Promise, or toggled through
 * PushProtocol. changeNotificationStatus passes this module as the NotificationChangeCallback, so
 * the protocol's later changeResult call becomes a notificationStatusChanged event emitted to
 * JavaScript. On API 33 and above it can also request the POST_NOTIFICATIONS runtime permission.
 */
package com.dratetor.react.component

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.NotificationChangeCallback
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.protocol.function.PushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params
import com.bravivia.push.util.PushTools

class PushServiceModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    NotificationChangeCallback {

    companion object {
        const val TAG = "PushLog"
    }

    override fun getName(): String {
        return "PushServiceModule"
    }

    // Looks up a registered component by its canonical class name
    private inline fun <reified T> findComponent(): T? {
        // The lookup key is the canonical class name, or an empty key when that name is null. The
        // safe cast yields null when nothing, or an object of another type, is stored under the
        // key.
        return ComponentPool.getInstance().getComponent(T::class.java.canonicalName ?: "") as? T
    }

    @ReactMethod
    fun enterGame() {
        // Does nothing if no RnPushServiceComponent is registered; an empty Params is passed.
        findComponent<RnPushServiceComponent>()?.enterGame(Params())
    }

    /**
     * Blocks the JS thread so JavaScript gets the value directly: the status as a string, or an
     * empty string when no PushProtocol component is found.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun loadNotificationStatus(): String {
        return findComponent<PushProtocol>()
            ?.let { it.loadNotificationStatus().toString() } ?: ""
    }

    @ReactMethod
    fun changeNotificationStatus(sdkSwitch: Boolean) {
        Debugger.info("changeNotificationStatus sdkSwitch = $sdkSwitch, currentActivity = $currentActivity")
        // Without a current Activity the request is dropped silently; the new status comes back
        // later through changeResult.
        currentActivity?.let {
            findComponent<PushProtocol>()
                ?.changeNotificationStatus(it, sdkSwitch, this)
        }
    }

    @ReactMethod
    fun doGetNotificationState(promise: Promise) {
        // currentActivity may be null here and is passed to PushTools as is.
        promise.resolve(PushTools.notificationEnabled(currentActivity))
    }

    @ReactMethod
    fun doJumpNotificationSetting() {
        currentActivity?.let {
            PushTools.openApplicationSetting(it)
        }
    }

    @ReactMethod
    fun requestNotiftiPermission() {
        Debugger.info("requestNotiftiPermission", TAG)
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33 (TIRAMISU), so on
        // older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //判断是否开启通知
            val hasPermission: Boolean =
                currentActivity != null && ContextCompat.checkSelfPermission(
                    currentActivity!!,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            // A missing Activity counts as not granted, so the request is still sent to the
            // permission component.
            if (!hasPermission) {
                val permission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                // The listener only logs the outcome, and JavaScript gets no result from this
                // call.
                findComponent<NewPermissionProtocol>()
                    ?.checkPermission(permission, object : PermissionListener {
                        override fun requestSuccess(msg: String) {
                            Debugger.info("requestNotiftiPermission success：$msg", TAG)
                        }

                        override fun requestError(msg: String) {
                            Debugger.info("requestNotiftiPermission error：$msg", TAG)
                        }
                    })
            } else {
                Debugger.info("requestNotiftiPermission,已授权", TAG)
            }
        }
    }

    /**
     * PushProtocol calls this after changeNotificationStatus. The helper's reactInstanceManager is
     * cast to ReactInstanceManager, and no event is sent if no ReactHelperProtocol component is
     * found.
     */
    override fun changeResult(notificationStatus: Boolean) {
        // 通知rn发生了变化
        findComponent<ReactHelperProtocol>()?.let {
            RnHelper.emitEvent(it.reactInstanceManager as ReactInstanceManager, "notificationStatusChanged", notificationStatus)
        }
    }
}
