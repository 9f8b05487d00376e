/*
 * Builds the POST address for a named endpoint from a configured domain list and project info, and
 * on failure resends through the next domain. The request method fills the domain map once, from
 * the backtick-separated domain string of the universal component. It picks the first domain still
 * marked usable, sends the call, and records that domain in the callback. The requestError method
 * marks a domain unusable and reruns the request; both methods are synchronized because they share
 * the map, currentDomain and url.
 */
package com.GF.framework.request

import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

object RequestHelper {

    var url = ""
        private set

    // Kept in the configured order, so the first domain is tried first
    private val mDomainMap = LinkedHashMap<String, Boolean>()

    // Domain the current url was built with
    private var currentDomain = ""

    /**
     * 拼接请求地址并发送请求
     */
    @Synchronized
    fun request(suffix: String, params: Map<String?, String?>?, callback: StringCallback) {
        try {
            // Filled only while empty, so every later call reuses the same domain flags.
            if (mDomainMap.isEmpty()) {
                (ComponentPool.getInstance().getComponent(UniversalComponentProtocol::class.java.canonicalName.orEmpty()) as? UniversalComponentProtocol).also {
                    // For example, "a.com`b.com" adds two keys, both true; repeated names collapse
                    // into one key.
                    it?.domain?.split("`")?.also { domains ->
                        domains.forEach {
                            mDomainMap[it] = true
                        }
                    }
                }
            }
        } catch (e: NotFoundComponentException) {
            Debugger.info(e.message.toString())
        }

        val componentParams = Util.getChannelComponent()?.getParam(Common.COMPONENT_PARAMS) as Params

        // HTTPS is used when the is_use_https param is "1" or the channel name contains "vng".
        val useHttps = componentParams.getString("is_use_https") == "1" || ProxyPool.getInstance().projectInfo.channel.contains("vng")

        currentDomain = getValidDomain()

        url = "${if (useHttps) "https" else "http"}://${currentDomain}/ycsdk/" +
                "rest/${ProxyPool.getInstance().projectInfo.channel}/${ProxyPool.getInstance().projectInfo.serverVersion}" +
                "/${ProxyPool.getInstance().projectInfo.appTitle}${ProxyPool.getInstance().projectInfo.extraSign}/$suffix"

        try {
            // Takes the domain captured now, since the next request overwrites currentDomain.
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, RequestHelperRequestCallback(callback, suffix, params, currentDomain))
        } catch (e: Exception) {
            Debugger.info(e.message.toString())
            callback.onError(null, e)
        }

    }

    /**
     * 失败回调: marks the failed request's domain bad and sends the request to the next one;
     * false when no domain is left
     */
    @Synchronized
    fun requestError(suffix: String, params: Map<String?, String?>?, callback: StringCallback, domain: String): Boolean {
        mDomainMap[domain] = false
        // When stringTool() returns null, the empty check is skipped and the request is resent
        // anyway.
        ToolHelper.stringTool()?.apply {
            if (this.isEmpty(getValidDomain())) {
                return false
            }
        }
        request(suffix, params, callback)
        return true
    }

    /**
     * Returns the first key, in insertion order, still flagged true, or "" once every domain is
     * flagged false; nothing here flags a domain true again after the map is filled.
     */
    private fun getValidDomain(): String {
        for (key in mDomainMap.keys) {
            mDomainMap[key]!!.let {
                if (it) return key
            }
        }

        return "";
    }
}
