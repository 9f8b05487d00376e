/*
 * Each public handler turns the game's Params into a ShareInfo with shareInfo(), then calls
 * share(eventName, platform, info). That call builds a listener bound to the event name and posts
 * the dispatch to the main looper. There the second share() picks the protocol field for the
 * platform and calls it. The listener, or the fallback when no protocol takes the share, answers
 * the game through gameProxyTool().callUnity; when gameProxyTool() returns null the game hears
 * nothing. The extend string set by eventSetExtend is the only state kept between calls.
 */
package sdk.proxy.component

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareDouyinProtocol
import com.dratetor.router.protocol.function.share.ShareFacebookProtocol
import com.dratetor.router.protocol.function.share.ShareKakaoProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareTaptapProtocol
import com.dratetor.router.protocol.function.share.ShareTwitterProtocol
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.utils.Params
import java.io.File

/**
 * Routes the game's share to the platform it names ("platform": wx, wx_f, qq, qq_f, wb, taptap;
 * Douyin, Kakao, Facebook and Twitter have events of their own),
 * through the share components wired by title, and answers the game with success, fail or
 * cancel, on the UI thread. The other parameters fill the ShareInfo ("shareType": Text, Image, Image_Text, Http,
 * Video, MicroApp, LaunchMicroApp).
 */
class ShareRouterComponent : ExtendServiceComponent() {

    /**
     * One field per platform; while a field is null, shares to that platform get the fail answer
     * from the dispatch below.
     */
    private var wxShareProtocol: ShareWeiXinProtocol? = null
    private var qqShareProtocol: ShareQQProtocol? = null
    private var wbShareProtocol: ShareWeiBoProtocol? = null
    private var taptapShareProtocol: ShareTaptapProtocol? = null
    private var douyinShareProtocol: ShareDouyinProtocol? = null
    private var kakaoShareProtocol: ShareKakaoProtocol? = null
    private var facebookProtocol: ShareFacebookProtocol? = null
    private var twitterProtocol: ShareTwitterProtocol? = null

    /** What the game set last (event_set_extend): the ext of the shares that follow */
    private var extend = ""

    /** 拦截设置语言事件: keeps the game's language where the SDK keeps it; the event goes on */
    fun setLanguage(dataFromGame: String) {
        // fastjson throws when dataFromGame is not JSON, and then the language is not stored.
        val params = Params().apply { setParams(JSON.parseObject(dataFromGame)) }
        proxyPool().currentLanguageName = params.getString("language", "game_language")
    }

    /**
     * Stored as the text form of Params and used for every later share that carries no ext of its
     * own, until the next call replaces it.
     */
    fun eventSetExtend(params: Params) {
        extend = params.toString()
    }

    fun ycDoShare(params: Params) {
        share("doShare", params.getString("platform"), shareInfo(params))
    }

    /** A Cocos2d game's share */
    fun cocos2dShare(params: Params) {
        share("event_share", params.getString("platform"), shareInfo(params))
    }

    /** Both TikTok events come here; the answer goes under the share's eventName, else doTikTokShare */
    fun ycDoDouyinShare(params: Params) {
        val info = shareInfo(params)
        share(info.eventName.ifEmpty { "doTikTokShare" }, SharePlatformType.douyin.name, info)
    }

    fun ycDoKakaoShare(params: Params) = share("doKakaoShare", SharePlatformType.kakao.name, shareInfo(params))

    fun faceBookShare(params: Params) = share("faceBookShare", SharePlatformType.facebook.name, shareInfo(params))

    fun twitterShare(params: Params) = share("twitterShare", SharePlatformType.twitter.name, shareInfo(params))

    /** Android's share sheet with the share's text, and its image through the app's file provider */
    fun ycDoSystemShare(params: Params) {
        val info = shareInfo(params)
        // Content and url are joined by a newline with empty ones dropped, so content "Hi" and url
        // "" give "Hi".
        val text = listOf(info.content, info.url).filter { it.isNotEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, info.title).putExtra(Intent.EXTRA_TEXT, text)
        // The image is copied, overwriting any earlier copy, into cache/share so the FileProvider
        // with authority <package>.fileprovider can grant access to it. getUriForFile throws if
        // that provider's paths do not cover the folder. A missing image leaves a text-only share.
        File(info.imagePath).takeIf { it.isFile }?.let { it.copyTo(File(context.cacheDir, "share/${it.name}"), true) }?.let {
            send.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it))
        }
        Handler(Looper.getMainLooper()).post {
            activity.startActivity(Intent.createChooser(send, info.title))
            // The game is told success as soon as the chooser is started, not after the user picks
            // a target.
            gameProxyTool()?.let { it.callUnity(it.createEventWithSuccess("doSystemShare", JSONObject(), "").toString()) }
        }
    }

    /** Opens a WeChat mini program (miniProgramId, miniProgramPath, miniProgramType) */
    fun jumpMiniProgram(params: Params) = jumpMiniProgram("doJumpMiniProgram", params)

    fun doDirectJumpMiniProgram(params: Params) = jumpMiniProgram("doDirectJumpMiniProgram", params)

    /**
     * ext is replaced by the whole params as JSON, so the stored extend is never used here; the
     * mini program is launched through the WeChat protocol's friends share.
     */
    private fun jumpMiniProgram(eventName: String, params: Params) {
        val info = shareInfo(params)
        info.shareType = ShareType.LaunchMicroApp
        info.ext = JSON.toJSONString(params.getMaps())
        share(eventName, SharePlatformType.wx.name, info)
    }

    /**
     * Round-trips the params map through JSON to fill ShareInfo's fields by name; keys without a
     * matching field are ignored.
     */
    private fun shareInfo(params: Params): ShareInfo =
        JSON.parseObject(JSON.toJSONString(params.getMaps()), ShareInfo::class.java).apply { if (ext.isEmpty()) ext = extend }

    private fun share(eventName: String, platform: String?, info: ShareInfo) {
        // Platform names must match an enum name exactly: "WX" finds none and ends in a fail event
        // naming "no share platform WX".
        val type = SharePlatformType.values().firstOrNull { it.name == platform }
        Debugger.info("share $eventName to $platform: $info", TAG)
        val listener = answer(eventName)
        // the share SDKs and their toasts run on the UI thread
        Handler(Looper.getMainLooper()).post { share(type, platform, info, listener, eventName) }
    }

    /**
     * A null platform type, or a null protocol field, makes the when yield null, and the game then
     * gets a fail event under eventName.
     */
    private fun share(type: SharePlatformType?, platform: String?, info: ShareInfo, listener: ShareListener, eventName: String) {
        when (type) {
            SharePlatformType.wx -> wxShareProtocol?.shareFriends(info, listener)
            SharePlatformType.wx_f -> wxShareProtocol?.shareMoments(info, listener)
            SharePlatformType.qq -> qqShareProtocol?.shareFriends(info, listener)
            SharePlatformType.qq_f -> qqShareProtocol?.shareZone(info, listener)
            SharePlatformType.wb -> wbShareProtocol?.share(info, listener)
            SharePlatformType.taptap -> taptapShareProtocol?.share(info, listener)
            SharePlatformType.douyin -> douyinShareProtocol?.share(info, listener)
            SharePlatformType.kakao -> kakaoShareProtocol?.share(info, listener)
            SharePlatformType.facebook -> facebookProtocol?.share(info, listener)
            SharePlatformType.twitter -> twitterProtocol?.share(info, listener)
            null -> null
        } ?: gameProxyTool()?.let { it.callUnity(it.createEventWithFail(eventName, "no share platform $platform").toString()) }
    }

    /**
     * Each outcome sends the event name with {"platform": <type name>} to the game; success has an
     * empty message, while fail and cancel each carry a fixed one.
     */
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
