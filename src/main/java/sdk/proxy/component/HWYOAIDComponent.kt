/*
 * Obtains the device OAID and fans it out to the registered protocols. A value cached under
 * "ft_oaid" is reused; otherwise DemoHelper is asked and a valid result is cached. Both paths
 * update AppInfoData and call notifyProtocol, and failures notify with an empty string.
 * initApplication loads the msaoaidsec native library, the same name handed to DemoHelper.
 */
package sdk.proxy.component

import android.app.Activity
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.GdtProtocol
import com.dratetor.router.protocol.function.KuaishouAdProtocol
import com.dratetor.router.protocol.function.OAIDProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.component.utils.DemoHelper

class HWYOAIDComponent : ExtendServiceComponent() {
    private var gdtProtocol: GdtProtocol? = null

    private var toutiaoProtocol: ToutiaoProtocol? = null

    private var kuaishouAdProtocol: KuaishouAdProtocol? = null

    private var oaidProtocol: OAIDProtocol? = null
    override fun initApplication(params: Params) {
        System.loadLibrary("msaoaidsec")
    }

    override fun onCreate(activity: Activity, params: Params) {
        Debugger.info("oaid onCreate")
        val oaidStr = SpUtil.getStringValue(application, "ft_oaid", "")
        // An empty stored value counts as no cache, so the lookup runs again.
        if (oaidStr.isNotEmpty()) {
            AppInfoData.setOaId(oaidStr)
            Debugger.info("FtCollection oaid : ${AppInfoData.getOaId()}")
            notifyProtocol(oaidStr)
            return
        }
        try {
            DemoHelper(object : DemoHelper.AppIdsUpdater {
                override fun onIdsValid(ids: String) {
                    AppInfoData.setOaId(ids)
                    SpUtil.setStringValue(application, "ft_oaid", ids)
                    Debugger.info("FtCollection oaid : ${AppInfoData.getOaId()}")
                    notifyProtocol(ids)
                }

                // Failures are not cached, so the next onCreate retries the lookup.
                override fun onFail(msg: String) {
                    Debugger.info("get oaid fail: $msg")
                    notifyProtocol("")
                }
            }, "msaoaidsec").getDeviceIds(application)
        } catch (e: Exception) {
            e.printStackTrace()
            notifyProtocol("")
        }
    }

    /**
     * Protocols that are null are skipped; an empty string means no OAID was obtained.
     */
    fun notifyProtocol(oaid: String) {
        oaidProtocol?.getOAIDFinish(oaid)
        gdtProtocol?.getOAIDFinish(oaid)
        toutiaoProtocol?.getOAIDFinish(oaid)
        kuaishouAdProtocol?.getOAIDFinish(oaid)
    }

}
