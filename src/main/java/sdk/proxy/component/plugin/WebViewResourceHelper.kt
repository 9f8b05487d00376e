package sdk.proxy.component.plugin

import android.app.Activity
import android.content.res.AssetManager
import android.os.Build

/**
 * Before Android N an activity's resources may lack the WebView package's, which the RN web views
 * need; they are added to its assets. Newer Android finds them itself.
 */
object WebViewResourceHelper {
    @JvmStatic
    fun addChromeResourceIfNeeded(activity: Activity?) {
        if (activity == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return
        try {
            val sourceDir = activity.packageManager.getPackageInfo("com.google.android.webview", 0).applicationInfo.sourceDir
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(activity.assets, sourceDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
