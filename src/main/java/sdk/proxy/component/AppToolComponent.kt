/*
 * Answers app and device queries through the application's PackageManager, its system services and
 * the Build fields, reading fresh values on each call with no caching. Two private helpers fetch
 * the package info and the telephony service that the version and SIM getters use.
 */
package sdk.proxy.component

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.dratetor.router.pool.ProxyPool
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.AppToolProtocol

/**
 * The app: its manifest meta-data, its target SDK, and error reporting.
 */
class AppToolComponent : ServiceComponent(), AppToolProtocol {

    /**
     * Meta-data values keep their parsed type and are turned into text, so an integer entry 123
     * comes back as "123"; an app with no meta-data, or without this key, gives null.
     */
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

    override fun getSystemVersion(): String = Build.VERSION.RELEASE

    override fun getAppVersionName(): String = packageInfo().versionName.orEmpty()

    override fun getAppName(): String = application.applicationInfo.loadLabel(application.packageManager).toString()

    @Suppress("DEPRECATION")
    override fun getAppVersionCode(): String = packageInfo().versionCode.toString()

    override fun getModel(): String = Build.MODEL

    override fun getMac(): String = AppInfoData.getMac() ?: ""

    /** The marks an emulator's build carries */
    override fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.startsWith("sdk")

    /**
     * Uses the first locale in the user's list as a BCP 47 tag, so zh_CN becomes "zh-CN";
     * Configuration.getLocales needs API 24.
     */
    override fun getSystemLanguageWithArea(): String = context.resources.configuration.locales[0].toLanguageTag()

    /**
     * Both SIM getters return an empty string when the telephony service is absent or reports
     * nothing.
     */
    override fun getSimOperator(): String = telephony()?.simOperator.orEmpty()

    override fun getSimOperatorName(): String = telephony()?.simOperatorName.orEmpty()

    /**
     * Since Android 8 getRunningServices lists only the caller's own services, so only this app's
     * services can match; className must be fully qualified to match.
     */
    @Suppress("DEPRECATION")
    override fun isServiceRunning(className: String): Boolean {
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }

    override fun getCurrentAppPackageName(): String = application.packageName

    /**
     * Returns empty when there is no clip or it has no items; only the first item is read, and it
     * is coerced to text, so a URI or intent item yields its text form.
     */
    override fun getClipboardContent(): String {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(application)?.toString().orEmpty()
    }

    override fun useSdkJson(): Boolean = ProxyPool.getInstance().projectInfo.sdkJson.isNotEmpty()

    private fun packageInfo() = application.packageManager.getPackageInfo(application.packageName, 0)

    private fun telephony() = application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
