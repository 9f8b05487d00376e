/*
 * Lets the game start, open, localize and stop the data station browser by reading keys from
 * Params and passing them, with the component's account, project and role info, to BrowserHelper.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params

class DataStationComponent : ExtendServiceComponent() {

    override fun sdkLogoutFinish() {
        // The base logout handling runs first, then the browser session is destroyed.
        super.sdkLogoutFinish()
        stopDataStationAuth()
    }

    /**
     * 启动游戏运营
     */
    fun startDataStationAuth(params:Params) {
        BrowserHelper.initBrowser(
            activity,
            params.getString("headurl"),
            params.getString("sex"),
            accountInfo(),
            projectInfo(),
            roleInfo()
        )
    }

    /**
     * 停止游戏运营
     */
    fun stopDataStationAuth() {
        BrowserHelper.destroy()
    }

    /**
     * 打开页面
     */
    fun openHwyBrowser(params:Params) {
        BrowserHelper.openBrowser(
            activity,
            params.getString("headurl"),
            params.getString("sex"),
            params.getString("openurl"),
            params.getString("isCheckIdentity"),
            params.getString("frameData"),
            params.getString("configPath"),
            accountInfo(),
            projectInfo(),
            roleInfo()
        )
    }

    /**
     * 设置语言
     */
    fun setLanguage(params:Params) {
        // "game_language" is passed to getString as a second argument next to the language key.
        val language =  params.getString("language","game_language")
        BrowserHelper.setLanguage(language)
    }

}
