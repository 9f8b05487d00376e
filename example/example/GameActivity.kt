/*
 * Forwards the game Activity's lifecycle, results, permission answers, configuration changes and
 * Back to SDKProxyManager, each after the matching super call. In onCreate, the activity also goes
 * to Unity and the SDK, the SDK proxy is started, and a listener is registered that places the
 * SDK's React Native root view over the game's content. onDestroy closes the proxy after
 * forwarding.
 */
package example

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import com.GF.framework.SDKProxyManager
import com.dratetor.router.pool.ComponentPool
import com.facebook.react.ReactRootView
import sdk.proxy.component.RnComponent
import com.unity3d.player.UnityPlayer

/**
 * The game's Activity, as a Unity game's template forwards it to the SDK.
 */
class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity goes to Unity and the SDK, and the proxy is initialised, before anything
        // else is forwarded; the React listener is registered before SDKProxyManager.onCreate
        // runs.
        UnityPlayer.currentActivity = this
        SDKProxyManager.setActivity(this)
        SDKProxyManager.InitSDKProxy()
        showReactRootView()
        SDKProxyManager.onCreate(this)
    }

    override fun onStart() {
        super.onStart()
        SDKProxyManager.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        SDKProxyManager.onRestart()
    }

    override fun onResume() {
        super.onResume()
        SDKProxyManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        SDKProxyManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        SDKProxyManager.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKProxyManager.onDestroy()
        // CloseSDKProxy runs only after the SDK has been told of onDestroy.
        SDKProxyManager.CloseSDKProxy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SDKProxyManager.onNewIntent(intent)
    }

    /**
     * Public rather than protected, so Host's result step can call it directly on the activity.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SDKProxyManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SDKProxyManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKProxyManager.onConfigurationChanged(newConfig)
    }

    /**
     * Matches the platform's deprecation of onBackPressed; super's own Back handling runs before
     * the SDK is told.
     */
    @Deprecated("the host template's back handling")
    override fun onBackPressed() {
        super.onBackPressed()
        SDKProxyManager.onBackPressed()
    }

    /** The SDK's React Native UI is shown over the game's view, replacing the one before */
    private fun showReactRootView() {
        (ComponentPool.getInstance().getComponent(RnComponent::class.java.canonicalName) as? RnComponent)?.setOnReactRootViewShowListener { rootView ->
            runOnUiThread {
                // Only direct children of content are checked; each ReactRootView there is
                // removed, so after each call the newest root view is the only one at that level.
                val content = findViewById<ViewGroup>(android.R.id.content)
                (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ReactRootView>().forEach { content.removeView(it) }
                addContentView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                println("screen <- React Native root view shown in ${javaClass.simpleName}")
            }
        }
    }
}
