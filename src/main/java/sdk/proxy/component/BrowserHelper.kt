/*
 * Bridges the game to the HWYBrowser web view: it builds a parameter map from account, project and
 * role data, starts the browser session, opens pages and destroys the session. initBrowser and the
 * second branch of openBrowser share assembleParams, which reads ids and tokens from a HwyProtocol
 * component through getInfo and falls back to AccountInfo fields. Results go back to the game
 * through gameProxyTool: init reports red-dot data, and each opened page reports its close, each
 * as an onProxyToGame message and a callUnity event.
 */
package sdk.proxy.component

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gf.sdk.client.browser.HWYBrowser
import com.gf.sdk.client.browser.HWYConstant
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.HwyProtocol

object BrowserHelper {
    /**
     * 初始化游戏运营
     *
     * @param activity 页面
     */
    fun initBrowser(
        activity: Activity?,
        headUrl: String,
        sex: String,
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo,
    ) {

        // The map is mutable so the caller's head url and sex can be added to the shared parameter
        // set.
        val map = assembleParams(accountInfo, projectInfo, roleInfo)

        map["headurl"] = headUrl
        map["sex"] = sex
        //执行初始化请求
        Debugger.info(String.format("init data station params : %s", map.toString()))
        // The callback receives data as a JSON string, parses it into a doRedDotDidUpdate success
        // event and forwards it to the game twice, first as the redDot_did_update proxy message
        // and then through callUnity.
        HWYBrowser.getInstance().init(map, { _, data ->
                val info = data as String
                Debugger.info("data station info : $info")
                val protocol = ToolHelper.gameProxyTool()
                // When no game proxy tool is registered the event falls back to an empty
                // JSONObject, and the safe calls below do nothing.
                val event = protocol?.createEventWithSuccess(
                    "doRedDotDidUpdate",
                    JSON.parseObject(info),
                    ""
                ) ?: JSONObject()
                ToolHelper.gameProxyTool()?.onProxyToGame(
                    "redDot_did_update",
                    event.toString()
                )
                ToolHelper.gameProxyTool()?.callUnity(event.toString())
            })
    }

    /**
     * 打开页面
     *
     * @param activity       页面
     * @param frameData      框架配置
     */
    fun openBrowser(
        activity: Activity?,
        headUrl: String,
        sex: String,
        openUrl: String?,
        isCheckIdentity: String,
        frameData: String?,
        configPath: String?,
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo,
    ) {
        // Null when frameData is absent, the literal "null" or not a map; see generateBg.
        val browserBGMap = generateBg(frameData)

        val protocol = ToolHelper.screenTool()
        // screenOrientation() returning true selects LANDSCAPE, false selects VERTICAL.
        val orientation: HWYConstant.Orientation =
            if (protocol!!.screenOrientation())
                HWYBrowser.LANDSCAPE
            else HWYBrowser.VERTICAL

        val event = ToolHelper.gameProxyTool()?.createEventWithSuccess(
                "doCloseDataStation",
                ""
            ) ?: JSONObject()

        // A value that is neither "1" nor empty opens the page with no parameter map, while "1" or
        // an empty value sends the assembled account parameters; for example "0" takes this branch
        // and "1" the else branch.
        if (isCheckIdentity != "1" && !ToolHelper.stringTool()!!.isEmpty(isCheckIdentity)) {
            HWYBrowser.getInstance().openUrl(
                activity, openUrl, null,
                {
                    ToolHelper.gameProxyTool()!!
                        .onProxyToGame("close_data_station", "")
                    ToolHelper.gameProxyTool()!!.callUnity(
                        ToolHelper.gameProxyTool()!!
                            .createEventWithSuccess(
                                "doCloseDataStation",
                                ""
                            ).toString()
                    )
                },
                orientation,
                browserBGMap,
                configPath
            )
        } else {
            val map = assembleParams(accountInfo, projectInfo, roleInfo)

            map["headurl"] = headUrl
            map["sex"] = sex
            Debugger.info("openBrowser",String.format("open data station url params : %s",
                    map.toString()
                ))

            HWYBrowser.getInstance()
                .openUrl(
                    activity, openUrl, map,
                    {
                        ToolHelper.gameProxyTool()!!
                            .onProxyToGame("close_data_station", "")
                        ToolHelper.gameProxyTool()!!.callUnity(
                            ToolHelper.gameProxyTool()!!.createEventWithSuccess(
                                "doCloseDataStation",
                                ""
                            ).toString()
                        )
                    },
                    orientation,
                    browserBGMap,
                    configPath
                )
        }
    }

    /**
     * 释放游戏运营
     */
    fun destroy() {
        HWYBrowser.getInstance().destroy()
    }

    /**
     * 设置语言
     */
    fun setLanguage(language: String) {
        HWYBrowser.getInstance().setDefaultLanguage(language)
    }

    /**
     * 组装参数
     */
    private fun assembleParams(
        accountInfo: AccountInfo,
        projectInfo: ProjectInfo,
        roleInfo: RoleInfo
    ): MutableMap<String, String> {
        // Every key is written on each call except appid, which only appears for the channels hwy,
        // hwy_androidc and ftty and comes from the channel component's "p1" param, or "" when that
        // component is absent.
        val map = mutableMapOf<String, String>()
        map["uuid"] = getInfo("uuid", accountInfo)
        if (projectInfo.channel == "hwy" || projectInfo.channel == "hwy_androidc" || projectInfo.channel == "ftty") {
            map["appid"] = ComponentPool.getInstance().channelComponent?.getComponentParams(
                    "p1") ?: ""
        }
        map["rzType"] = accountInfo.rzType
        // For isYc projects the token and ycuid come straight from AccountInfo; otherwise the
        // token comes from getInfo and ycuid is empty.
        map["token"] = if (projectInfo.isYc) accountInfo.token else getInfo("token", accountInfo)
        map["uid"] = getInfo("uid", accountInfo)
        map["channelid"] = projectInfo.channel
        map["productid"] = projectInfo.appId
        map["rolename"] = roleInfo.name
        map["roleid"] = roleInfo.id
        map["serverid"] = roleInfo.serverId
        map["mac"] = ChannelHelper.imei
        map["model"] = ToolHelper.appTool()!!.getModel()
        map["sdkv"] = projectInfo.sdkVersion
        if (projectInfo.isYc) {
            map["ycuid"] = accountInfo.uid
        } else {
            map["ycuid"] = ""
        }
        return map
    }

    /**
     * 生成背景
     */
    private fun generateBg(frameData: String?): Map<String?, Map<String, Any>?>? {
        return try {
            if (!TextUtils.isEmpty(frameData) && frameData != "null") {
                // A frameData that parses to something other than a map, such as "[1]", fails this
                // cast and is caught below, so the result is null.
                JSON.parse(frameData) as Map<String?, Map<String, Any>?>
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getInfo(key: String, accountInfo: AccountInfo): String {
        // Without a registered HwyProtocol component, "uid" in any letter case falls back to
        // accountInfo.uid and every other key yields an empty string.
        val protocol = ComponentPool.getInstance().getComponent(HwyProtocol::class.java.canonicalName?:"")as?HwyProtocol
                ?: if (key.equals("uid", ignoreCase = true)) {
                return accountInfo.uid
            } else return ""
        // With the component present the key must match exactly; unknown keys give an empty
        // string.
        return when (key) {
            "uuid" -> protocol.uuid()
            "uid" -> protocol.uid()
            "token" -> protocol.token()
            "appid" -> protocol.appid()
            else -> ""
        }
    }
}
