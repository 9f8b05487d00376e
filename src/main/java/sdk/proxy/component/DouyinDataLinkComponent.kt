/*
 * Bridges a game host to GBCommonSDK and DoulinkSDK. It hooks host lifecycle callbacks:
 * initApplication starts the SDK, and onCreate and onNewIntent send incoming URIs to the open-URL
 * or OAuth handlers by substring. onCreate also initialises the SDK for the activity. When that
 * init succeeds, an activation is reported once, guarded by a stored "DOUYIN_LINK_ACTIVE" flag,
 * and mirrored to the collection component. The doDK* entry points do not call the SDK themselves;
 * they repackage their Params and emit them to React Native as "thirdChannelSendEvent" events,
 * which the DouyinDataLinkPackage side is expected to handle.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig
import com.bytedance.ttgame.tob.doulink.DoulinkSDK
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dratetor.react.component.DouyinDataLinkPackage
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.DouyinDataLinkProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

class DouyinDataLinkComponent : ExtendServiceComponent(), ReactBundleProtocol{

    private var douyinDataLinkProtocol: DouyinDataLinkProtocol? = null
    private var hwyProtocol: HwyProtocol? = null

    override fun init(params: Params) {

    }

    /**
     * Also used as the em field of every collected event, so renaming TAG changes reported data.
     */
    fun componentName(): String {
        return TAG
    }

    /**
     * Passes the component context to GBCommonSDK.onCreate; the activity-bound init with a
     * callback happens separately in onCreate.
     */
    override fun initApplication(params: Params) {
        Debugger.info(" douyin_datalink sdk initApplication", TAG)
        GBCommonSDK.onCreate(context)
    }

    /**
     * A null uri does nothing; the full URI string goes to showOAuthAlert, and both its return
     * value and the user's choice are only logged.
     */
    private fun handleDouyinAuthScheme(context: Activity, uri: Uri?) {
        uri?.run {
            Debugger.info(" douyin_datalink handleDouyinAuthScheme uri :${uri}" , TAG)
            val showOAuthAlert = DoulinkSDK.showOAuthAlert(context, this.toString(), object : DoulinkSDK.OAuthCallback {
                override fun onResult(isAgree: Boolean, extraJson: String) {
                    Debugger.info(" douyin_datalink handleDouyinAuthScheme showOAuthAlert onResult isAgree :${isAgree},extraJson:${extraJson}" , TAG)
                }
            })
            Debugger.info(" douyin_datalink handleDouyinAuthScheme showOAuthAlert :${showOAuthAlert}" , TAG)
        }
    }

    /**
     * Forwards the whole URI string to GBCommonSDK.handleOpenURL; the result is only logged.
     */
    private fun handleDouyinJumpOpenURL(uri: Uri?) {
        uri?.run {
            Debugger.info(" douyin_datalink handleDouyinJumpOpenURL uri :${uri}" , TAG)
            val handleOpenURL = GBCommonSDK.handleOpenURL(uri.toString())
            Debugger.info(" douyin_datalink handleDouyinJumpOpenURL result :${handleOpenURL}" , TAG)
        }
    }

    /**
     * The two checks are independent, so a URI containing both markers is handled by both; the
     * auth branch is skipped when no current activity is available.
     */
    override fun onNewIntent(intent: Intent) {
        Debugger.info(" douyin_datalink onNewIntent" , TAG)
        if (isDouyinJump(intent.data)) {
            handleDouyinJumpOpenURL(intent.data)
        }
        if (isDouyinAuth(intent.data)) {
            activity?.let{
                handleDouyinAuthScheme(it,intent.data)
            }
        }
    }

    /**
     * The launch intent's URI is handled before GBCommonSDK.init is called, and the init uses the
     * fixed package channel "official".
     */
    override fun onCreate(activity: Activity, params: Params) {
        Debugger.info(" douyin_datalink sdk oncreate init" , TAG)
        if (isDouyinJump(activity.intent.data)) {
            handleDouyinJumpOpenURL(activity.intent.data)
        }
        if (isDouyinAuth(activity.intent.data)) {
            handleDouyinAuthScheme(activity,activity.intent.data)
        }
        val config = InitConfig.Builder()
                .packageChannel("official")
                .build()
        // Only on success does the SDK get the game activity and the activation upload run; a
        // failure is only logged, so neither happens then.
        GBCommonSDK.init(activity, object : InitCallback {
            override fun onSuccess() {
                Debugger.info(" douyin_datalink sdk init success", TAG)
                douyinDataLinkProtocol?.initSDKSuccess()
                GBCommonSDK.setGameActivity(activity)
                upLoadGameActive()
            }

            override fun onFailed(errorCode: Int, message: String?) {
                Debugger.info("douyin_datalink sdk init failed, code:$errorCode,message:$message", TAG)

            }
        }, config)
    }

    /**
     * Runs at most once per stored flag: when "DOUYIN_LINK_ACTIVE" holds a non-empty value it
     * skips. The flag is written after onGameActive whatever its status, which, like adCode, is
     * only logged. If spTool() returns null, the check passes and no flag is saved, so the upload
     * repeats on each successful init.
     */
    fun upLoadGameActive() {
        val isUpLoad = spTool()?.getString("DOUYIN_LINK_ACTIVE","")
        Debugger.info("douyin_datalink upLoadGameActive ,isUpLoad:${isUpLoad}" , TAG)
        if(isUpLoad.isNullOrEmpty()){
            val adCode = ChannelHelper.adCode
            Debugger.info("douyin_datalink upLoadGameActive ,adcode:${adCode}" , TAG)
            val status = GBCommonSDK.getService(IDataLinkService::class.java).onGameActive()
            Debugger.info("upload active status:${status}" , TAG)
            update("dy_datalink_active")
            spTool()?.setString("DOUYIN_LINK_ACTIVE", "1")
        }
    }

    /**
     * Looks up the collection component by the protocol's canonical class name; if it is missing
     * or has another type, the event is dropped silently.
     */
    fun update(event:String ,value:String = ""){
        val collection= ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?:"")
        if(collection !is CollectionProtocol){
            return
        }
        val collect = CollectInfo()
        collect.em=componentName()
        collect.ep=event
        collect.eb=value
        collection.collectEvent(collect)
    }

    /**
     * Prefers the uid from hwyProtocol and falls back to accountInfo() only when that is null.
     */
    fun resolveUid():String?{
        var  uid =hwyProtocol?.uid()
        if(uid ==null){
            uid = accountInfo().uid
        }
        Debugger.info("collection uid:${uid}" , TAG)
        return  uid
    }

    /**
     * Plain substring match on the full URI string, so the marker may sit anywhere in path or
     * query; null gives false.
     */
    fun isDouyinAuth(uri: Uri?): Boolean {
        Debugger.info("isDouyinAuth:${uri}" , TAG)
        return uri?.toString()?.contains("author_to_dy") ?: false
    }

    fun isDouyinJump(uri: Uri?): Boolean {
        Debugger.info("isDouyinJump:${uri}" , TAG)
        return uri?.toString()?.contains("jump_to_game") ?: false
    }

    override fun beforeOnCreate(params: Params) {
    }

    override fun createRole(params: Params) {
    }

    override fun zhifuFinish(purchaseInfo: PurchaseInfo) {
    }

    override fun moduleName(): String? {
        return "DouyinDataLinkModule"
    }

    override fun getReactPackage(): Any? {
        return DouyinDataLinkPackage()
    }

    override fun bundleName(): String? {
        return null
    }

    /**
     * Each doDK method emits an event named after itself, carrying its params converted to a
     * WritableMap.
     */
    fun doDKDouyinShare(params: Params) {
        sendEvent("doDKDouyinShare", convertParams2WritableMap(params))
    }

    fun doDKInitLiveBroadcast(params: Params) {
        sendEvent("doDKInitLiveBroadcast", convertParams2WritableMap(params))
    }

    fun doDKStartLiveBroadcast(params: Params) {
        sendEvent("doDKStartLiveBroadcast", convertParams2WritableMap(params))
    }

    fun doDKStopLiveBroadcast(params: Params) {
        sendEvent("doDKStopLiveBroadcast", convertParams2WritableMap(params))
    }

    fun doDKGetCurrentLiveState(params: Params) {
        sendEvent("doDKGetCurrentLiveState", convertParams2WritableMap(params))
    }

    /**
     * Payload shape is {eventName, eventData}; eventData is set only for a String or WritableMap,
     * so other types are dropped and only the name is sent.
     */
    private fun sendEvent(eventName: String, eventData: Any? = null) {
        val reactProtocol = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?:"")
        if(reactProtocol !is ReactHelperProtocol){
            return
        }
        val reactInstanceManager = reactProtocol.getReactInstanceManager() as ReactInstanceManager
        val map = Arguments.createMap()
        map.putString("eventName", eventName)
        if (eventData != null) {
            when (eventData) {
                is String -> {
                    map.putString("eventData", eventData)
                }
                is WritableMap -> {
                    map.putMap("eventData", eventData)
                }
            }
        }
        RnHelper.emitEvent(reactInstanceManager, "thirdChannelSendEvent", map)
    }

    /**
     * Int, Double and Boolean keep their type, and Float is widened to double; any other type
     * falls to toString(), so a Long 5 arrives as the string "5".
     */
    private fun convertParams2WritableMap(params: Params):WritableMap{
        val map = Arguments.createMap()
        for (key in params.getMaps().keys) {
            var value = params.getMaps().get(key)!!
            when (value) {
                is String -> {
                    map.putString(key, value)
                }
                is Int -> {
                    map.putInt(key, value)
                }
                is Double -> {
                    map.putDouble(key, value)
                }
                is Float -> {
                    map.putDouble(key, value.toDouble())
                }
                is Boolean -> {
                    map.putBoolean(key, value)
                }
                else -> {
                    map.putString(key, value.toString())
                }
            }
        }
        return map
    }

    override fun sdkAccountRegister(channelInfo: ChannelInfo) {
    }

    companion object {
        private const val TAG = "douyin_datalink"

        private var mChannelCache = ""
    }
}
