/*
 * Shared static helpers. init loads the plugin list from project info, and getTitle picks the
 * first wanted name found in that list. The error helpers forward failures to an NktProtocol
 * component when one is registered. init must run before getTitle, because sourceTitles is
 * lateinit.
 */
package com.dratetor.router.core

import android.app.Activity

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.NktProtocol

import sdk.proxy.protocol.AppToolProtocol

class Util private constructor() {

    companion object {

        @Synchronized
        fun init() {
            val projectInfo = ProxyPool.getInstance().getProjectInfo()
            // Enter type 1 reads getYcPlugins and any other type reads getPlugins. The split does
            // not trim, so "a, b" yields "a" and " b".
            sourceTitles = if (projectInfo.getEnterType() == 1){
                projectInfo.getYcPlugins().split(",")
            }else{
                projectInfo.getPlugins().split(",")
            }
        }

        private lateinit var sourceTitles: List<String>
        var isInitProjectInfo: Boolean = true
        @Synchronized
        fun getTitle(titles: List<String>): String {
            // Returns the first of the given titles, in the caller's order, that init loaded, or
            // "" when none matches; for example, loaded [a, b] with titles [c, b, a] gives "b".
            for (title in titles) {
                if (sourceTitles.contains(title)) {
                    return title
                }
            }
            return ""
        }


        fun sendErrorMessageWithNkt(e: Throwable) {
            try {
                e.printStackTrace()
                val nktComponent = ComponentPool.getInstance()
                    .getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                    ?: return
                // The message comes from AppToolProtocol.getStackTrace; without that component, an
                // empty message is still sent.
                nktComponent.sendErrorMessage((ComponentPool.getInstance()
                    .getComponent(AppToolProtocol::class.java.canonicalName ?: "") as? AppToolProtocol)
                    ?.getStackTrace(e) ?: "")
            } catch (ex: Throwable) {
                Debugger.exception(ex)
            }
        }

        fun toastError() {
            // This lookup only acts as a gate: without an NktProtocol component, no toast is
            // shown.
            ComponentPool.getInstance().getComponent(NktProtocol::class.java.canonicalName ?: "") as? NktProtocol
                ?: return
            ProxyPool.getInstance().getContext().let {
                ((it as? Activity)?.runOnUiThread {
                    ToolHelper.appTool()?.toastError()
                })
            }

        }

        /**
         * Key prefix of the per-account game record, followed by the uid; the constants below are
         * the record's JSON keys.
         */
        const val PROXY_INFO = "sdk.proxy.gameinfo."
        const val PROXY_SERVER_ID = "serverId"
        const val PROXY_SERVER_NAME = "serverName"
        const val PROXY_ROLE_ID = "roleId"
        const val PROXY_AREA = "area"
        const val PROXY_LAST_ENTER_GAME_TIME = "lastEnterTime"
        var isResolveSdkXml = false
        fun getChannelComponent(): ChannelServiceComponent? {
            return ComponentPool.getInstance().getChannelComponent()
        }
    }
}
