/*
 * Runs a slide captcha check and passes its result to the game. initApplication copies channel
 * params into pluginParams, which later calls read. doShowSlideCheck makes sure a stored
 * 32-character reqId exists, keeps the game's gdata and starts AuthCodeHelper with this component
 * as listener. On success, secondVerify passes token, sig and sessionId to checkTokenRequest,
 * which posts a signed request and reports the outcome through callbackToGame. Each step also logs
 * a collect event tagged with the page id and reqId, so initApplication must run before
 * doShowSlideCheck, and doShowSlideCheck before any verify callback.
 */
package com.dratetor.react.component

import com.auth.code.AuthCodeHelper
import com.auth.code.AuthCodeListener
import com.auth.code.AuthUtil
import com.zaltador.collect.config.ViewConstants
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import okhttp3.Call
import okhttp3.Response
import java.util.UUID

/**
 * 阿里－风险检测/验证码的Component
 */
class RnVerityComponent : ExtendServiceComponent() , ReactBundleProtocol, AuthCodeListener {
    /**
     * Every key except gameAppId falls back to a fixed default when the channel param is missing;
     * an absent gameAppId is replaced later, in checkTokenRequest.
     */
    override fun initApplication(params: Params) {
        // 阿里risk脚本注入的app-key
        pluginParams.put("userAppKey", params.getString("aliriskdeviceappid", "p5"))
        // sign
        pluginParams.put("sign", params.getString("sign", "p4"))
        // 阿里risk脚本注入的应用id
        pluginParams.put("appId", params.getString("appID", "p3"))
        pluginParams.put("scene", params.getString("scene", "p2"))
        pluginParams.put("appkey", params.getString("appkey", "p1"))
        pluginParams.put("gameAppId", params.getString("gameAppId"))
    }

    /**
     * Sends the collected plugin params as one JSON string to the tool's param checker, and does
     * nothing when checkTool returns null.
     */
    fun afterInit() {
        val params = pluginParams.toJSONString()
        ToolHelper.checkTool()?.checkComponentParams("风险检测/验证码", params)
    }

    /**
     * Shared config, written by initApplication and read by doShowSlideCheck and
     * checkTokenRequest.
     */
    private val pluginParams = JSONObject()
    /**
     * Game data from the latest doShowSlideCheck, sent unchanged as "gdata"; it stays empty if
     * that call never happened.
     */
    private var gData = ""


    fun doShowSlideCheck(params: Params) {
        // 首次使用时生成32位的唯一标志码作为reqId
        val uuidValue = SpUtil.getStringValue(context,KEY_UUID,"")
        // The id is made only once, so later checks and every collect event reuse the same stored
        // reqId.
        if(uuidValue.isNullOrEmpty()){
            val uuid =UUID.randomUUID().toString()
            val cur = System.currentTimeMillis().toString()
            // A UUID without dashes is already 32 hex characters, so substring(0,32) keeps just
            // that part and drops the appended timestamp.
            val reqId = (uuid.replace("-", "") + cur).substring(0,32)
            // 生成UUID并且保存一份
            SpUtil.setStringValue(context, KEY_UUID,reqId)
        }

        gData = params.getString("gdata")
        // AuthCodeHelper reports back through this component's secondVerify and error methods.
        AuthCodeHelper.INSTANCE.initAuthCode(context, pluginParams.getString("appkey"), pluginParams.getString("scene"),this)

        updateCollectEvent(PAGEID)
    }

    /**
     * 二次校验回调
     */
    override fun secondVerify(status: String, data: String) {
        // Any other status is ignored; "failed" only logs, and it neither closes the verify view
        // nor calls the game.
        when (status) {
            "success" -> {
                AuthCodeHelper.INSTANCE.closeVerify()
                // The success data is parsed as a JSON object, and its token, sig and sessionId go
                // to the server check.
                val jobj = JSON.parseObject(data)
                val token = jobj.getString("token")
                val sig = jobj.getString("sig")
                val sessionId = jobj.getString("sessionId")
                checkTokenRequest(token, sig, sessionId)
            }
            "failed" -> updateCollectEvent(PAGEID,"ali_fail", data)
            "error" -> {
                AuthCodeHelper.INSTANCE.closeVerify()
                updateCollectEvent(PAGEID, "ali_error", data)
                callbackToGame()
            }
        }
    }

    /**
     * Only logs; unlike the "error" status, the game is not called back here.
     */
    override fun error(message: String) {
        updateCollectEvent(PAGEID, "ali_error", message)
    }

    override fun sdkLoginFinish(info: ChannelInfo) {
        super.sdkLoginFinish(info)
        info.passport
    }

    private fun checkTokenRequest(token: String, sig: String, sessionId: String) {
        // http://[host]/vc/client/slide/channel/{platformChannel}/check/token


        //服务器域名地址
        val domains =
            (ComponentPool.instance.getComponent(UniversalComponentProtocol::class.java.canonicalName ?: "") as? UniversalComponentProtocol)?.domain?.split(
                "`"
            ) ?: listOf()

        // The domain string is split on backticks and only its first entry is used; an
        // is_use_https of "1" selects https, and any other value selects http.
        val isUseHttps = (ComponentPool.instance.channelComponent?.getParam(Common.COMPONENT_PARAMS) as Params).getString("is_use_https")
        val url =
            if(isUseHttps  == "1") "https://${domains[0]}/vc/client/slide/channel/${projectInfo().channel}/check/token"
        else  "http://${domains[0]}/vc/client/slide/channel/${projectInfo().channel}/check/token"

        // 获得uuid
        val uuidValue = SpUtil.getStringValue(context,KEY_UUID,"")

        // reqId is the value stored by doShowSlideCheck, and uid is empty when no account info
        // exists.
        val params = mutableMapOf<String, String>()
        params["vAppId"] = pluginParams.getString("appId")
        params["aliToken"] = token
        params["reqId"] = uuidValue
        params["aliSig"] = sig
        params["aliSessionId"] = sessionId
        // Example: appkey "k" and scene "s" give "k`s".
        params["aliKeyScene"] = pluginParams.getString("appkey") + "`" + pluginParams.getString("scene")
        params["gdata"] = gData
        params["device"] = AppInfoData.getUniqueId()
        params["uid"] = ComponentPool.instance.channelComponent?.accountInfo?.passport ?: ""
        params["sid"] =  ProxyPool.instance.roleInfo.serverId
        params["rid"] =  ProxyPool.instance.roleInfo.id
        // let only scopes the block; the value is gameAppId, or the fixed fallback when it is null
        // or empty.
        params["appid"] = let {
            val gameAppId = pluginParams.getString("gameAppId")
            if(gameAppId.isNullOrEmpty()) "50128" else gameAppId
        }
        params["sv"] = AppInfoData.getVersion()
        // The sign is computed from params as it stands here, so any field added after this line is
        // not covered by it.
        params["sign"] = AuthUtil.getSign(pluginParams.getString("sign"),params)

        val headers = mutableMapOf<String, String>()
        // The timestamp travels as a header, outside the signed params.
        headers["ts"] = System.currentTimeMillis().toString()

        HttpUtility.getInstance()
            .execute<String>(
                HttpMethod.POST,
                url,
                params,
                headers,
                object : StringCallback() {
                    override fun onResponse(response: String) {
                        // Success is logged as soon as any response arrives, so a refused check
                        // logs both a success and a failure event.
                        updateCollectEvent(PAGEID,ViewConstants.sdk_event_success)
                        val result = JSON.parseObject(response) ?: JSONObject()

                        // Only code "0" passes and sends isCheckSuccess "1" with gtoken, or an
                        // empty gtoken if obj is missing; an unparsable body becomes an empty
                        // object and takes the failure branch.
                        if ("0" == result.getString("code")) {
                            //success
                            val obj = result.getJSONObject("obj")
                            callbackToGame("1", obj?.getString("gtoken") ?: "")
                        } else {
                            //fail
                            val msg = result.getString("msg")
                            updateCollectEvent(PAGEID,ViewConstants.sdk_event_failure, msg ?: "")

                            callbackToGame()
                        }
                    }

                    // On a transport failure the base handler runs first, then the failure is
                    // logged and the game is told the check failed.
                    override fun onError(call: Call, e: Exception) {
                        super.onError(call, e)
                        updateCollectEvent(PAGEID,ViewConstants.sdk_event_failure, e.toString())

                        callbackToGame()

                    }

                    override fun onError(call: Call, response: Response, e: Exception) {
                        // not super: the base hands a refused answer on to onError(call, e) above,
                        // which would tell the game a second time
                        updateCollectEvent(PAGEID,ViewConstants.sdk_event_failure, e.toString())


                        callbackToGame()
                    }
                })


    }

    /**
     * The default arguments mean failure. Nothing is sent when gameProxyTool is null; otherwise
     * Unity always receives the event, and onProxyToGame gets a wrapped event or the raw object
     * depending on isYc.
     */
    private fun callbackToGame(isCheckSuccess: String = "0", gtoken: String = "") {
        val jsonObject = JSONObject()
        jsonObject["isCheckSuccess"] = isCheckSuccess
        jsonObject["gtoken"] = gtoken
        val tool = gameProxyTool()
        tool?.let {
            val result = tool.createEventWithSuccess("doShowSlideCheck", jsonObject, "doSlideCheck success")
            tool.callUnity(result.toString())

            // ##yc SDK执行完风控验证码后透传的参数，请按照这段传递，不要改参数名，不要传其他参数
            if (projectInfo().isYc) {
                tool.onProxyToGame("show_slide_check", tool.createEventWithSuccess("show_slide_check", jsonObject, "DoExtendEvent"))
            } else {
                // ##other 普通的动作注册
                tool.onProxyToGame("show_slide_check", jsonObject)
            }
        }
    }

    /**
     * PAGEID tags every collect event, and KEY_UUID is the SpUtil key holding reqId.
     */
    companion object {
        private const val PAGEID = "bjmgf_sdk_verifycode_page"
        private const val KEY_UUID = "verity_uuid"
    }

    /**
     * au is built as "game,<au>,<reqId>", or "game,<reqId>" when au is empty; for example, au "x"
     * gives "game,x,<reqId>", and the reqId part is empty before one is stored.
     */
    private fun updateCollectEvent(ep: String, eb: String = "", au: String = "") {
        CollectInfo().apply {
            em = "SDK"
            this.ep = ep
            this.au = "game${(if (au.isNotEmpty()) ",$au," else ",")}${SpUtil.getStringValue(context,KEY_UUID,"")}"
            this.eb = eb
            CollectionHelper.collectEvent(this)
        }
    }

    override fun moduleName(): String = "VerityComponent"
    override fun getReactPackage(): Any = VerityPackage()
    override fun bundleName(): String? = null
}
