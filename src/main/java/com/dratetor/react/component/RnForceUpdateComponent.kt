/*
 * Runs the app's version check against every configured domain at once and acts on the first good
 * answer, and also serves the React bundle pluginForceUpdate. interceptInit must run first: it
 * picks http or https and fills the domain list, and nativeCheckVersion does nothing while that
 * list is empty. Each POST reports to requestUpdate, where an AtomicBoolean lets one success
 * proceed and an AtomicInteger counts failures, so handleError gives up only after every domain
 * failed. The update mode and showRemind then choose between telling the listener, an update
 * dialog, and a success event sent to the game; the dialog answers through onSuccess, onCancel and
 * onFail.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obbedex.http.HttpUtility
import com.obbedex.http.callback.StringCallback
import com.obbedex.http.config.HttpMethod
import com.dratetor.react.module.ForceUpdateReactPackageManager
import com.dratetor.react.utils.collectError
import com.dratetor.react.utils.showRetryDialog
import com.dratetor.react.utils.startSilentUpdate
import com.dratetor.react.utils.startUpdate
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.listener.NewCheckUpdateListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.UpdateProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Response

class RnForceUpdateComponent : ExtendServiceComponent(), ReactBundleProtocol, UpdateProtocol,
    NewCheckUpdateListener {

    /**
     * Listener of the check in progress; checkUpdate sets it, doReqCheckVersion sets it to null,
     * and the branches below use null to tell the two paths apart.
     */
    private var updateListener: CheckUpdateListener? = null

    /**
     * Reset to false for each round; the first response with code "0" sets it, and from then on
     * the other responses are ignored.
     */
    private val succeed = AtomicBoolean(false)

    private var protocol = "https"
    /**
     * One request goes to each entry, and its size is the failure count that ends a round in
     * handleError.
     */
    private var listBaseUrl: List<String> = mutableListOf()
    private val errorCount = AtomicInteger(0)
    /**
     * pre_status of the last accepted answer; getPreEvnState reports "1" as true.
     */
    private var preState = ""

    //是否展示更新提示 1代表展示
    private var showRemind = "-999"
    /**
     * Update mode from the last accepted answer; "0" ends the check with plain success, "2" and
     * "4" follow the weak-update branch, and other values go straight to the update dialog.
     */
    internal var isForceUpdate = ""

    /**
     * A parse failure is only printed, so defaults apply: is_use_https "1" selects https, and any
     * other value or a missing key selects http.
     */
    fun interceptInit(eventData: String): String {
        val eventParams = Params()
        try {
            val jsonObject = JSON.parseObject(eventData)
            eventParams.setParams(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        protocol = if ("1" == eventParams.getString("is_use_https")) {
            "https"
        } else {
            "http"
        }

        var domain = ""
        val component = ComponentPool.getInstance().getComponent(
            UniversalComponentProtocol::class.java.canonicalName ?: ""
        )
        // If the component is absent or of another type, the domain stays empty and listBaseUrl
        // keeps its earlier value.
        if (component is UniversalComponentProtocol) {
            domain = component.getDomain() ?: ""
        }
        if (domain.isNotEmpty()) {
            // A backtick separates domains, so a string holding two hosts gives two base URLs and
            // two parallel requests per check.
            listBaseUrl = domain.split("`")
        }
        Debugger.info("interceptInit|listBaseUrl|$listBaseUrl")
        return ""
    }

    fun doReqCheckVersion(params: Params?) {
        // Any value here, or "" when params is null, replaces the "-999" marker, so
        // isNeedCallbackToGame may notify the game.
        showRemind = params?.getString("showRemind") ?: ""
        nativeCheckVersion(null)
    }

    override fun checkUpdate(listener: CheckUpdateListener) {
        // "-999" marks the listener path, so isNeedCallbackToGame returns false and answers go
        // only to the listener.
        showRemind = "-999"
        nativeCheckVersion(listener)
    }

    private fun requestUpdate(url: String, packageParams: Map<String, String>) {
        Debugger.info("Demo强更url：$url")
        HttpUtility.getInstance()
            .execute(HttpMethod.POST, url, packageParams, object : StringCallback() {
                override fun onResponse(response: String?) {
                    // An empty body counts as this domain's failure even after another domain has
                    // succeeded; because the successful domain never adds to errorCount, the count
                    // still stays below the domain count.
                    if (response.isNullOrEmpty()) {
                        handleError(url, "", packageParams)
                        return
                    }

                    if (succeed.get()) {
                        return
                    }

                    try {
                        val respObject = JSON.parseObject(response) ?: JSONObject()
                        Debugger.info("Demo强更并行请求最早成功的response: $response")

                        // An answer with another code counts as this domain's failure, so a later
                        // good answer still wins.
                        if ("0" != respObject.getString("code")) {
                            handleError(url, response, packageParams)
                            return
                        }
                        // Two domains can both answer code "0" at the same moment; compareAndSet
                        // lets only one of them apply the result.
                        if (!succeed.compareAndSet(false, true)) {
                            return
                        }

                        val obj = respObject.getJSONObject("obj") ?: JSONObject()
                        // 状态是否为预发布, 1 - 预发布
                        preState = obj.getString("pre_status") ?: ""
                        // packageParams sends this uuid back on later checks.
                        spTool()?.setString("yc_proxy_uuid", obj.getString("uuid") ?: "")

                        //1 - 强制更新 2 - 弱更 3 - 强制更新 4 - 弱更
                        isForceUpdate = obj.getString("isForceUpdate") ?: ""

                        val forceUpdateUrl = obj.getString("forceUpdateUrl") ?: ""
                        val fileMd5 = obj.getString("fileMd5") ?: ""
                        val info = obj.getString("info") ?: ""

                        // Called with false because no dialog has been shown yet; for example
                        // showRemind "0" with isForceUpdate "2" returns true here.
                        val needCallback = isNeedCallbackToGame(false)
                        Debugger.info("isNeedCallbackToGame = $needCallback")
                        if (needCallback) {
                            callbackToGame()
                        }

                        if ("0" == isForceUpdate) {
                            updateListener?.onSuccess()
                            return
                        }

                        // Weak updates: without a listener the dialog opens only when showRemind
                        // is "1"; with a listener, a second check on the same day only reports
                        // success.
                        if ("2" == isForceUpdate || "4" == isForceUpdate) {
                            if (updateListener == null && "1" == showRemind) {
                                getActivity()?.let {
                                    startUpdate(
                                        it,
                                        isForceUpdate,
                                        forceUpdateUrl,
                                        info,
                                        fileMd5,
                                        this@RnForceUpdateComponent
                                    )
                                }
                                return
                            }

                            if (updateListener == null) {
                                return
                            }

                            if (isTipsOfThisDay()) {
                                updateListener!!.onSuccess()
                                return
                            }
                        }

                        // Forced modes, and a weak mode on its first check of the day, ask the
                        // channel component for a title; on success the update dialog opens, and
                        // on failure the listener still gets success so the caller is not blocked.
                        ComponentPool.getInstance().channelComponent?.getUpdateDownloadUrl(
                            object : CheckVersionListener {
                                override fun onSuccess(title: String?) {
                                    if ("0" == isForceUpdate) {
                                        startSilentUpdate(
                                            forceUpdateUrl,
                                            title,
                                            fileMd5,
                                            "1"
                                        )
                                        return
                                    }

                                    getActivity()?.let {
                                        startUpdate(
                                            it,
                                            isForceUpdate,
                                            forceUpdateUrl,
                                            info,
                                            fileMd5,
                                            this@RnForceUpdateComponent
                                        )
                                    }
                                }

                                override fun onFail() {
                                    updateListener?.onSuccess()
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse or handling error also ends the round as a success, so a later
                        // domain cannot start a second update.
                        succeed.set(true)
                        updateListener?.onSuccess()
                    }
                }

                override fun onError(call: Call?, e: Exception?) {
                    handleError(url, e.toString(), packageParams)
                }

                // Uses the server's error body as the message, and the exception text when there
                // is no body or reading it throws.
                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    var msg: String? = null
                    try {
                        msg = response?.body()?.string()
                        if (msg == null) {
                            msg = e.toString()
                        }
                    } catch (ignored: Exception) {
                        msg = e.toString()
                    }
                    handleError(url, msg, packageParams)
                }
            })
    }

    /**
     * Starts one round: it stores the listener, resets the success flag and the failure count,
     * builds the body once and POSTs it to every base URL without waiting, so answers can arrive
     * in any order.
     */
    private fun nativeCheckVersion(listener: CheckUpdateListener?) {
        updateListener = listener
        if (listBaseUrl.isEmpty()) {
            return
        }
        succeed.set(false)
        errorCount.set(0)
        val packageParams = packageParams()
        for (baseUrl in listBaseUrl) {
            // The path holds channel, then serverVersion, then appTitle and extraSign joined with
            // no separator.
            val url =
                "${protocol}://${baseUrl}/ycsdk/rest/${projectInfo().channel}/${projectInfo().serverVersion}/${projectInfo().appTitle}${projectInfo().extraSign}/checkVersion.do"
            requestUpdate(url, packageParams)
        }
    }

    private fun handleError(
        url: String, response: String?, packageParams: Map<String, String>
    ) {
        Debugger.info(
            "Demo强更 handleError: " + url +
                    " ,last errorCount: " + errorCount.get() +
                    " ,msg: " + response
        )
        // Incrementing and reading in one step means two failures arriving together cannot both
        // see the same count.
        val lastValue = errorCount.incrementAndGet()
        collectError(url, "124", "$response`$packageParams")
        // Reached only when every domain in the round failed; with two domains, the second failure
        // triggers it. The listener is told, or else the game, and the retry dialog reruns the
        // whole round with the same listener.
        if (lastValue == listBaseUrl.size) {
            val tmpListener = updateListener
            if (tmpListener != null) {
                tmpListener.onFail()
            } else {
                callbackToGame()
            }

            showRetryDialog(getActivity()) { _, _ ->
                nativeCheckVersion(updateListener)
            }
        }
    }

    /**
     * showRemind "-999" never notifies the game; with "1" it notifies for mode "0", for "2" or "4"
     * only on cancel, and otherwise not; any other showRemind notifies unless the mode is "1" or
     * "3".
     */
    private fun isNeedCallbackToGame(isClickCancel: Boolean): Boolean {
        Debugger.info("isClickCancel = $isClickCancel")
        Debugger.info("showRemind = $showRemind")
        Debugger.info("isForceUpdate = $isForceUpdate")

        if ("-999" == showRemind) {
            return false
        }

        if ("1" == showRemind) {
            //展示提示
            if ("0" == isForceUpdate) {
                return true
            }
            if ("2" == isForceUpdate || "4" == isForceUpdate) {
                return isClickCancel
            }
            return false
        }

        //不展示提示
        return "1" != isForceUpdate && "3" != isForceUpdate
    }

    /**
     * The event always reports success, and nothing is sent when gameProxyTool is null.
     */
    private fun callbackToGame() {
        gameProxyTool()?.apply {
            val event = createEventWithSuccess("doReqCheckVersion", "doReqCheckVersion success")
            callUnity(event.toString())
        }
    }

    /**
     * Called by the update dialog that startUpdate opened with this component; confirm and cancel
     * both report success to the listener.
     */
    override fun onSuccess() {
        updateListener?.onSuccess()
        val isNeed = isNeedCallbackToGame(false)
        Debugger.info("onSuccess isNeedCallbackToGame = $isNeed")
        if (isNeed) {
            callbackToGame()
        }
    }

    override fun onCancel() {
        updateListener?.onSuccess()
        // Passing true lets a cancelled weak update with showRemind "1" still notify the game.
        val isNeed = isNeedCallbackToGame(true)
        Debugger.info("onCancel isNeedCallbackToGame = $isNeed")
        if (isNeed) {
            callbackToGame()
        }
    }

    override fun onFail() {
        updateListener?.onFail()
    }

    /**
     * Returns false on the first call for a day-of-year and saves that day under update_tips, and
     * true on later calls with the same day; the -1 default makes the very first call return
     * false.
     */
    private fun isTipsOfThisDay(): Boolean {
        val calendar = Calendar.getInstance()
        val todayInYear = calendar[Calendar.DAY_OF_YEAR]

        val sharedPreferences = context.getSharedPreferences(context.packageName, 0)
        val lastTimeInYear = sharedPreferences.getInt("update_tips", -1)

        if (lastTimeInYear != todayInYear) {
            val editor = sharedPreferences.edit()
            editor.putInt("update_tips", todayInYear)
            editor.apply()
            return false
        }

        return true
    }

    /**
     * Body of the checkVersion POST; vf is added only when a component titled toutiao is
     * registered.
     */
    private fun packageParams(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["gv"] = appTool()?.appVersionCode ?: ""
        map["adId"] = ComponentPool.getInstance().channelComponent?.getAdCode() ?: ""
        map["uuid"] = spTool()?.getString("yc_proxy_uuid") ?: ""
        map["platformId"] = "0"
        map["getFileMd5"] = "1"
        map["packageName"] = appTool()?.getCurrentAppPackageName() ?: ""
        if (ComponentHelper.getComponentByTitle("toutiao") != null) {
            map["vf"] = "2"
        }
        map["mac"] = Proxyer.getInstance().getImei()
        map["local"] = proxyPool().getCurrentLanguageName()
        // MD5 of channel, appTitle, extraSign, serverVersion, app version code and appKey joined
        // in that order, so changing the order or any part changes the digest; the value is empty
        // when stringTool is null.
        map["sign"] = stringTool()?.MD5(
            projectInfo().channel + projectInfo().appTitle +
                    projectInfo().extraSign +
                    projectInfo().serverVersion + appTool()?.appVersionCode +
                    projectInfo().appKey
        ) ?: ""
        return map
    }

    override fun getPreEvnState(): Boolean {
        return "1" == preState
    }

    override fun bundleName(): String? {
        return "pluginForceUpdate"
    }

    override fun moduleName(): String? {
        return "pluginForceUpdate"
    }

    override fun getReactPackage(): Any? {
        return ForceUpdateReactPackageManager()
    }
}
