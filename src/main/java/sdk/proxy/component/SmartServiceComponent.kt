/*
 * Opens the in-app customer service screen from router parameters and reports back to the game
 * when that screen closes. It reads the back-key flag and sets ImagePicker's language to the
 * proxy's current language. It then passes the service URL and theme color to
 * FTIntelligentService. The trailing lambda is the close callback: it builds a code "100" message
 * and forwards it through the game proxy tool.
 */
package sdk.proxy.component

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.jalvivel.framework.ImagePicker
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.utils.Params

import org.zaltador.ftintelligentservicelibrary.FTIntelligentService

class SmartServiceComponent : ServiceComponent() {

    fun startSmartService(params: Params) {
        /*
        canBackKey:0/1
        customer_service_url
        customer_theme_color:#FF2F00
        */
        val isBack: Boolean = if (TextUtils.isEmpty(params.getString("canBackKey"))) {
            // A missing or empty canBackKey disables the back key. Otherwise only the exact string
            // "1" enables it, so "0" or "true" both leave it off.
            false
        } else {
            "1" == params.getString("canBackKey")
        }
        ImagePicker.setLanguage(proxyPool().getCurrentLanguageName())
        FTIntelligentService.openIntelligentService(
            activity,
            params.getString("ssurl", "customer_service_url"),
            params.getString("themeColor", "customer_theme_color"),
            isBack
        ) {
            val msg : JSONObject = JSONObject()
            msg["code"] = "100";
            msg["obj"] = JSONObject()
            msg["msg"] = ""
            // If no game proxy tool is available, the close goes unreported.
            ToolHelper.gameProxyTool()?.run {
                val event = createEvent("doCloseSmartService", msg)
                val json: String = event.toString()
                // The same close event goes to Unity as JSON text and to the game as an event
                // object.
                callUnity(json)
                onProxyToGame("event_close_smartService", event)
                // Only when isYc is set does a second notification carry a success event;
                // otherwise an empty string is sent.
                if (projectInfo().isYc) {
                    //自己的游戏
                    onProxyToGame("event_close_smartService", createEventWithSuccess("event_close_smartService", "", ""))
                } else {
                    //第三方游戏
                    onProxyToGame("event_close_smartService", "")
                }

            }

        }
    }

}
