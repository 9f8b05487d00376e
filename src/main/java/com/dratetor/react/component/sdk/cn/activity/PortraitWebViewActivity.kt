/*
 * Shows a web page inside the SDK in portrait, with a title bar, a looping loading animation and a
 * back button. Callers open it through navToActivity, which passes the title and URL as intent
 * extras. onCreate first reads a domain config flag that decides whether click events go to the
 * acquisition tools, then builds the views and starts loading the page. Once loading passes 80
 * percent, the spinner is hidden, a per-user VIP state is saved and the dock's VIP mark is
 * cleared. Pressing back notifies a registered React Native helper and refreshes the VIP state;
 * the other lifecycle callbacks are forwarded to the web view.
 */
package com.dratetor.react.component.sdk.cn.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.utils.ReflectResourceId
import com.zaltador.bjsdk_mainland_new.widget.FTWebview
import com.zaltador.collect.tools.AcquisitionTools
import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.ReflectUtils
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import org.json.JSONObject

/**
 * SDK内webview
 */
class PortraitWebViewActivity : Activity() {

    /**
     * Starts as true, so no events are sent if reading the config fails. getEventNotReportValue
     * must run before initView, because initView reads this flag.
     */
    private var isNotReport = true


    private lateinit var imgLoading: ImageView
    /**
     * This is assigned in initView, and every lifecycle override below uses it, so they rely on
     * initView having run during onCreate.
     */
    private lateinit var webview: FTWebview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is only changed on API 28 or higher and when the system reports a cutout; it
        // then lets content extend into the cutout on the short edges.
        if (hasDisplayCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = this.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        }
        // Layout and view ids are looked up by name at runtime, so these string names must match
        // resources bundled with the SDK.
        setContentView(ReflectResourceId.getLayoutId(this, "bjmgf_sdk_guardianshipofparent_view"))
        getEventNotReportValue()
        initView()
    }

    private fun initView() {
        if (!isNotReport) {
            AcquisitionTools.getInstance()
                .collectAccountRegisterAndLoginClickEvent(this, "bjmgf_sdk_dock_member_page", "", "")
        }
        findViewById<View>(ReflectResourceId.getViewId(this, "ft_foundation_sdk_finish"))
            .visibility = View.GONE
        findViewById<TextView>(ReflectResourceId.getViewId(this, "ft_foundation_sdk_float_account_manager_titleTextViewId")).text =
            intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(ReflectResourceId.getViewId(this, "ft_foundation_sdk_float_account_manager_backLlId")).setOnClickListener {
            onBackPressed()
        }
        // loading图
        imgLoading =
            findViewById<ImageView>(ReflectResourceId.getViewId(this, "bjmgf_sdk_webview_loading"))
        (imgLoading.drawable as AnimationDrawable).start()
        webview =
            findViewById<FTWebview>(ReflectResourceId.getViewId(this, "bjmgf_sdk_grandshipwebview"))
        webview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // For example, progress 85 passes this check. The callback can fire several times
                // above 80, so the save and notify steps below may repeat.
                if (newProgress > 80) {
                    imgLoading.visibility = View.GONE
                    view.visibility = View.VISIBLE
                    //加载进度超过80 保存state
                    SpUtil.setStringValue(
                        applicationContext,
                        "vipauthstate" + BaseSdkTools.getInstance().currentPassPort?.uid,
                        "1"
                    )
                    // The saved key is "vipauthstate" followed by the uid; with no current
                    // passport, Kotlin string concatenation appends the text "null".
                    BJMGFSdk.getDefault().dockManager.getDock().notifyVip(false)
                }
            }
        })
        // With no URL extra nothing is loaded, and the spinner keeps running.
        intent.getStringExtra(EXTRA_URL)?.let { webview.loadUrl(it) }
    }

    /**
     * 判断是否存在刘海屏
     */
    private fun hasDisplayCutout(): Boolean {
        // The result is true only when the system string config_mainBuiltInDisplayCutout exists
        // and is non-empty; a missing resource or an exception gives false.
        var ret = false
        try {
            val resources = this.resources
            // resId > 0 时读取系统的刘海配置
            val resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var spec: String? = null
            if (resId > 0) {
                spec = resources.getString(resId)
                ret = !(spec == null || TextUtils.isEmpty(spec))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    //通过反射获取该值
    private fun getEventNotReportValue() {
        try {
            // Calls getDomainJsonStr on BaseDomainUtility by reflection and casts the result to
            // JSONObject. A missing "event_not_report" key or a different type throws, which is
            // caught below and leaves isNotReport unchanged.
            var eventNotReport = ReflectUtils.reflect(BaseDomainUtility.getInstance())
                .method("getDomainJsonStr", this).get<Any>() as JSONObject
            val notReportAppIds = eventNotReport.getString("event_not_report") ?: ""
            // The value is split on runs of non-word characters. For example, "123,456" becomes
            // ["123","456"], so app id "456" disables reporting. The value "1" disables reporting
            // for every app.
            isNotReport = (notReportAppIds.split(Regex("\\W+")).contains(ProxyPool.instance.projectInfo.appId) || notReportAppIds == "1")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the platform restore the web view's history with the activity state.
        webview.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        webview.stopLoading()
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy so its resources are released while the
        // activity is still alive.
        webview.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!isNotReport) {
            AcquisitionTools.getInstance()
                .collectAccountRegisterAndLoginClickEvent(
                    this, "bjmgf_sdk_dock_member_page",
                    "bjmgf_sdk_back", ""
                )
        }

        val componentPool = ComponentPool.instance
        //通过组件名查找当前组件是否存在
        val component = componentPool.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
        //类型不符时为null
        val reactHelper = component as? ReactHelperProtocol
        if (reactHelper != null) {
            //通知RN页面已关闭
            RnHelper.emitEvent(reactHelper.getReactInstanceManager() as ReactInstanceManager,"onPortraitWebViewClose", "")
        }
        // The VIP state is refreshed against the SDK's main activity, not this one, before the
        // screen finishes.
        BJMGFSDKTools.getInstance().refreshVipState(BJMGFSdk.getDefault().activity)
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        /**
         * 跳转到WebViewActivity
         *
         * @param activity 上下文
         * @param title    标题
         * @param url      Url
         */
        fun navToActivity(activity: Activity, title: String, url: String) {
            // Both extras are read back in initView under the same keys.
            val intent = Intent(activity, PortraitWebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            activity.startActivity(intent)
        }
    }
}
