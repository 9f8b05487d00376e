package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ProjectToolProtocol

/**
 * The game's project: the info the SDK keeps for it by key, its exit, its screen's system bars,
 * its settings page and its dp sizes.
 */
class ProjectToolComponent : ServiceComponent(), ProjectToolProtocol {

    override fun saveProxyInfo(key: String, json: String) {
        spTool()?.setString(key, json)
    }

    override fun getProxyInfoByKey(key: String): String = spTool()?.getString(key, "") ?: ""

    /** Closes the game's activity and ends its process */
    override fun exitGame() {
        activity?.finish()
        Process.killProcess(Process.myPid())
    }

    /** Hides the navigation and status bars; unless isJustHide, they are hidden again each time they show */
    override fun hideBottomUIMenu(activity: Activity, isJustHide: Boolean) {
        val decorView = activity.window.decorView
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = flags
        if (!isJustHide) {
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) decorView.systemUiVisibility = flags
            }
        }
    }

    /** Opens the system page of this app's details, where its permissions are granted */
    override fun openPermissionSettingActivity(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    override fun dip2px(dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
