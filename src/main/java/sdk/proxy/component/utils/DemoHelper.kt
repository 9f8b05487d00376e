package sdk.proxy.component.utils

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.dratetor.router.internal.Debugger

/**
 * Reads the device ids through the MSA OAID SDK, whose native library libName the app loads at
 * start, and tells the updater the OAID or why there is none.
 */
class DemoHelper(private val appIdsUpdater: AppIdsUpdater, private val libName: String) : IIdentifierListener {

    fun getDeviceIds(context: Context) {
        val code = MdidSdkHelper.InitSdk(context, true, this)
        Debugger.info("MSA SDK ($libName) init code $code", TAG)
        if (code != MdidSdkHelper.INIT_OK) {
            appIdsUpdater.onFail("init error $code")
        }
    }

    override fun onSupport(supplier: IdSupplier?) {
        val oaid = supplier?.takeIf { it.isSupported }?.oaid
        if (oaid.isNullOrEmpty()) {
            appIdsUpdater.onFail("OAID is not supported")
        } else {
            appIdsUpdater.onIdsValid(oaid)
        }
    }

    interface AppIdsUpdater {
        fun onIdsValid(ids: String)

        fun onFail(msg: String)
    }

    companion object {
        private const val TAG = "DemoHelper"
    }
}
