package sdk.proxy.component

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.AppToolProtocol

/**
 * The app: its manifest meta-data, its target SDK, and error reporting.
 */
class AppToolComponent : ServiceComponent(), AppToolProtocol {

    override fun getMetaData(key: String): String? {
        val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }

    override fun getTargetSdkVersion(): Int = application.applicationInfo.targetSdkVersion

    override fun getStackTrace(throwable: Throwable): String = Log.getStackTraceString(throwable)

    override fun toastError() {
        Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show()
    }

    override fun openHardwareAccelerated(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }
}
