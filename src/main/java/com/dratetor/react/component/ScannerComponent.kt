/*
 * Lets the game side read and switch the device flashlight, and gives React Native a
 * ScannerPackage. Both flash methods build a small JSON payload. When ToolHelper.gameProxyTool()
 * returns a proxy, they send it through callUnity as a success event named after the method. With
 * no proxy the result is dropped without notice.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSONObject
import com.jalvivel.foundation.utils.FlashLighUtils
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class ScannerComponent : ServiceComponent(), ReactBundleProtocol {

    /**
     * Created on first flash call, so context must be ready by then.
     */
    private val flashLighUtils: FlashLighUtils by lazy {
        FlashLighUtils(context)
    }

    //获取手电筒状态
    fun doGetFlashSate() {
        // 0-未启用 1-启用且没有打开 2-启动且打开
        var state = "0"
        // Example: a flashlight that is available but not lit gives "1"; one that is not available
        // gives "0" whatever its lit state.
        if (flashLighUtils.isAvailable) {
            if (flashLighUtils.isEnabled) {
                state = "2"
            } else {
                state = "1"
            }
        }
        val data = JSONObject()
        data["state"] = state
        ToolHelper.gameProxyTool()?.apply {
            callUnity(createEventWithSuccess(
                "doGetFlashSate", data, ""
            ).toString())
        }
    }


    //打开或关闭手电筒
    fun doOperateFlash(params: Params) {
        val operate = params.getString("operate")
        // An empty operate changes nothing and sends no event; any other value than "open", such
        // as "close", turns the light off and is echoed back unchanged.
        if (operate.isNotEmpty()) {
            flashLighUtils.setFlashlight(operate == "open")

            ToolHelper.gameProxyTool()?.apply {
                val data = JSONObject()
                data["operate"] = operate
                callUnity(createEventWithSuccess("doOperateFlash", data, "").toString())
            }
        }
    }


    override fun moduleName(): String {
        return "ScannerComponent"
    }


    override fun getReactPackage(): Any? {
        return ScannerPackage()
    }

    /**
     * Returns no bundle name, only the package above.
     */
    override fun bundleName(): String? {
       return null
    }
}
