package sdk.proxy.component

import android.os.Build
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import java.io.File
import sdk.proxy.protocol.CheckToolProtocol

/**
 * Checks of the device (root, Xposed) and of the plugins' params.
 */
class CheckToolComponent : ServiceComponent(), CheckToolProtocol {

    /** A test-keys build, or an su binary in one of the usual places */
    override fun checkIsRoot(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it, "su").exists() }

    /** The Xposed bridge is loaded in the app, or its installer is on the device */
    override fun checkIsXposedExist(): Boolean {
        val loaded = try {
            ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE)
            true
        } catch (e: Throwable) {
            false
        }
        return loaded || try {
            context.packageManager.getPackageInfo(XPOSED_INSTALLER, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Logs each param of the plugin that sdk.xml leaves empty */
    override fun checkComponentParams(name: String, json: String) {
        val params = try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        }
        if (params == null) {
            Debugger.info("$name: params are not JSON: $json", TAG)
            return
        }
        params.keys.filter { params.getString(it).isNullOrEmpty() }.forEach {
            Debugger.info("$name: param $it is empty", TAG)
        }
    }

    companion object {
        private const val TAG = "CheckToolComponent"
        private const val XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge"
        private const val XPOSED_INSTALLER = "de.robv.android.xposed.installer"
        private val SU_PATHS = arrayOf(
            "/system/bin", "/system/xbin", "/sbin", "/system/sd/xbin", "/system/bin/failsafe", "/data/local/xbin",
            "/data/local/bin", "/data/local"
        )
    }
}
