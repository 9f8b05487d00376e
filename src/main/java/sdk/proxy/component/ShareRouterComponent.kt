package sdk.proxy.component

import android.os.Handler
import android.os.Looper
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareTaptapProtocol
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.utils.Params

/**
 * Routes the game's share to the platform it names ("platform": wx, wx_f, qq, qq_f, wb, taptap),
 * through the share components wired by title, and answers the game with success, fail or
 * cancel, on the UI thread. The other parameters fill the ShareInfo ("shareType": Text, Image, Image_Text, Http,
 * Video, MicroApp, LaunchMicroApp).
 */
class ShareRouterComponent : ExtendServiceComponent() {

    private var wxShareProtocol: ShareWeiXinProtocol? = null
    private var qqShareProtocol: ShareQQProtocol? = null
    private var wbShareProtocol: ShareWeiBoProtocol? = null
    private var taptapShareProtocol: ShareTaptapProtocol? = null

    fun ycDoShare(params: Params) {
        share("doShare", params.getString("platform"), shareInfo(params))
    }

    /** Opens a WeChat mini program (miniProgramId, miniProgramPath, miniProgramType) */
    fun jumpMiniProgram(params: Params) {
        val info = shareInfo(params)
        info.shareType = ShareType.LaunchMicroApp
        info.ext = JSON.toJSONString(params.getMaps())
        share("doJumpMiniProgram", SharePlatformType.wx.name, info)
    }

    private fun shareInfo(params: Params): ShareInfo =
        JSON.parseObject(JSON.toJSONString(params.getMaps()), ShareInfo::class.java)

    private fun share(eventName: String, platform: String?, info: ShareInfo) {
        val type = SharePlatformType.values().firstOrNull { it.name == platform }
        Debugger.info("share $eventName to $platform: $info", TAG)
        val listener = answer(eventName)
        // the share SDKs and their toasts run on the UI thread
        Handler(Looper.getMainLooper()).post { share(type, platform, info, listener, eventName) }
    }

    private fun share(type: SharePlatformType?, platform: String?, info: ShareInfo, listener: ShareListener, eventName: String) {
        when (type) {
            SharePlatformType.wx -> wxShareProtocol?.shareFriends(info, listener)
            SharePlatformType.wx_f -> wxShareProtocol?.shareMoments(info, listener)
            SharePlatformType.qq -> qqShareProtocol?.shareFriends(info, listener)
            SharePlatformType.qq_f -> qqShareProtocol?.shareZone(info, listener)
            SharePlatformType.wb -> wbShareProtocol?.share(info, listener)
            SharePlatformType.taptap -> taptapShareProtocol?.share(info, listener)
            null -> null
        } ?: gameProxyTool()?.let { it.callUnity(it.createEventWithFail(eventName, "no share platform $platform").toString()) }
    }

    private fun answer(eventName: String) = object : ShareListener {
        override fun shareSuccess(info: ShareInfo, type: SharePlatformType) {
            gameProxyTool()?.let { it.callUnity(it.createEventWithSuccess(eventName, platform(type), "").toString()) }
        }

        override fun shareError(info: ShareInfo, type: SharePlatformType) {
            gameProxyTool()?.let { it.callUnity(it.createEventWithFail(eventName, platform(type), "share failed").toString()) }
        }

        override fun shareCancel(info: ShareInfo, type: SharePlatformType) {
            gameProxyTool()?.let { it.callUnity(it.createEventWithCancel(eventName, platform(type), "share cancelled").toString()) }
        }
    }

    private fun platform(type: SharePlatformType) = JSONObject().apply { put("platform", type.name) }

    companion object {
        private const val TAG = "ShareRouterComponent"
    }
}
