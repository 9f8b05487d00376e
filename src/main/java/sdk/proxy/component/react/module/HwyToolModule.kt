/*
 * Exposes tool methods to JavaScript through reflection. Each invoke method reads ToolHelper's
 * INSTANCE field and calls the zero-argument method named toolName to get a tool object. It then
 * calls methodName on that object with the given arguments. The variants differ only in argument
 * types and expected result, and any exception is swallowed, so promises resolve with the defaults
 * "", -1 or false. The last three methods call specific tools directly, passing the current
 * activity or, when there is none, the pool's context cast to Activity.
 */
package sdk.proxy.component.react.module

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ProxyPool

class HwyToolModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "HwyToolModule"

    @ReactMethod
    fun invokeMethodNoParamsReturnString(toolName: String, methodName: String, promise: Promise) {
        // This default resolves when any step of the chain throws or the result is null. Other
        // results go through toString, so 42 becomes "42".
        var value = ""
        try {
            // The inner reflect targets ToolHelper's singleton. method(toolName).get() yields the
            // tool object, and the outer chain then calls methodName on it.
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName)
                    .get<Any?>()?.toString() ?: ""
        } catch (e: Exception) {
        }

        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodNoParamsReturnInt(toolName: String, methodName: String, promise: Promise) {
        // Resolves -1 when the call throws or returns null.
        var value = -1
        try {
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName)
                    .get<Int?>() ?: -1
        } catch (e: Exception) {
        }

        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodNoParamsReturnBoolean(toolName: String, methodName: String, promise: Promise) {
        // Resolves false when the call throws or returns null.
        var value = false
        try {
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName)
                    .get<Boolean?>() ?: false
        } catch (e: Exception) {
        }

        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodNoParams(toolName: String, methodName: String) {
        try {
            // The result is discarded and errors are swallowed, and with no promise JavaScript
            // cannot tell whether the call ran.
            ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName)
        } catch (e: Exception) {
        }
    }

    @ReactMethod
    fun invokeMethodOneParam(toolName: String, methodName: String, param: String) {
        try {
            // The JavaScript string is passed unchanged as the single argument to methodName.
            ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param)
        } catch (e: Exception) {
        }
    }

    @ReactMethod
    fun invokeMethodTwoParams(toolName: String, methodName: String, param1: String, param2: String) {
        try {
            // Both strings are passed in order as the two arguments.
            ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param1, param2)
        } catch (e: Exception) {
        }
    }

    @ReactMethod
    fun invokeMethodOneBooleanParamReturnInt(toolName: String, methodName: String, param: Boolean, promise: Promise) {
        var value = -1
        try {
            // The Boolean is passed as the only argument, and the Int result falls back to -1 on
            // failure or null.
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param)
                    .get<Int?>() ?: -1
        } catch (e: Exception) {
        }
        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodOneStringParamReturnString(toolName: String, methodName: String, param: String, promise: Promise) {
        var value = ""
        try {
            // Same lookup as the no-argument string variant, with param passed through and
            // toString applied to the result.
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param)
                    .get<Any?>()?.toString() ?: ""
        } catch (e: Exception) {
        }

        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodOneStringParamReturnBoolean(toolName: String, methodName: String, param: String, promise: Promise) {
        var value = false
        try {
            // Resolves false when the lookup or call throws or returns null.
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param)
                    .get<Boolean?>() ?: false
        } catch (e: Exception) {
        }
        promise.resolve(value)
    }

    @ReactMethod
    fun invokeMethodOneFloatParamReturnInt(toolName: String, methodName: String, param: Float, promise: Promise) {
        var value = -1
        try {
            // The Float from JavaScript is passed as the single argument.
            value = ReflectUtils.reflect(ReflectUtils.reflect(ToolHelper::class.java).field("INSTANCE").method(toolName)
                    .get<Any?>()).method(methodName, param)
                    .get<Int?>() ?: -1
        } catch (e: Exception) {
        }
        promise.resolve(value)
    }

    //AppTool
    @ReactMethod
    fun openHardwareAccelerated() {
        // currentActivity is null when the React context has no attached activity, so the context
        // stored in ProxyPool is used instead.
        val activity = currentActivity ?: ProxyPool.getInstance().context as Activity
        // appTool() may return null, in which case nothing is done.
        ToolHelper.appTool()?.openHardwareAccelerated(activity)
    }

    //ProjectTool
    @ReactMethod
    fun hideBottomUIMenu(bIsJustHide: Boolean) {
        val activity = currentActivity ?: ProxyPool.getInstance().context as Activity
        // bIsJustHide is forwarded as is together with the chosen activity.
        ToolHelper.projectTool()?.hideBottomUIMenu(activity, bIsJustHide)
    }

    @ReactMethod
    fun openPermissionSettingActivity() {
        val activity = currentActivity ?: ProxyPool.getInstance().context as Activity
        // The call is skipped when projectTool() returns null.
        ToolHelper.projectTool()?.openPermissionSettingActivity(activity)
    }

}
