package org.zaltador.ftintelligentservicelibrary

import android.app.Activity
import android.content.res.Configuration
import com.obbedex.common.webview.FTWebviewHelper

/**
 * The customer-service page: the service URL in the SDK's web page, in the game's orientation.
 */
object FTIntelligentService {
    @JvmStatic
    fun openIntelligentService(activity: Activity?, url: String, themeColor: String, canBack: Boolean, onClose: () -> Unit) {
        activity ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        FTWebviewHelper.openWebview(activity, url, if (landscape) 0 else 1, themeColor, canBack, onClose)
    }
}
