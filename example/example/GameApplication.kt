/*
 * Forwards the game Application's context attach, creation, configuration changes, memory warnings
 * and termination to SDKProxyManager, each after the matching super call.
 */
package example

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.GF.framework.SDKProxyManager

/**
 * The game's Application, as a Unity game's template forwards it to the SDK.
 */
class GameApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The SDK gets both the Application and its base context once super has attached it,
        // before onCreateApplication runs.
        SDKProxyManager.attachBaseContext(this, base)
    }

    override fun onCreate() {
        super.onCreate()
        SDKProxyManager.onCreateApplication()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKProxyManager.onConfigurationChangedApplication(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SDKProxyManager.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        SDKProxyManager.onTrimMemory(level)
    }

    override fun onTerminate() {
        super.onTerminate()
        SDKProxyManager.onTerminate()
    }
}
