package example

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.GF.framework.SDKProxyManager
import com.GF.framework.request.RequestHelper
import com.obbedex.http.callback.StringCallback
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.react.component.screenshot.kt.core.OnScreenShotListener
import com.dratetor.react.component.screenshot.kt.core.ScreenShotObserver
import com.dratetor.session.Dispatcher
import com.jalvivel.foundation.ui.page.Page
import com.jalvivel.foundation.ui.page.PageManager
import com.jalvivel.foundation.widget.dialog.BJMGFDialog
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import sdk.roundtable.RoundTable

/**
 * The host's part, played under Robolectric: the game's Application and Activity forward their
 * lifecycle to the SDK, then each line of the step file (-Dsteps=FILE) is a call the game, the
 * engine or another app makes. After each step the SDK's queues and the main looper run until
 * idle, and what the game, the JS UI and the screen received is printed.
 *
 * The game starts before the first step, and its privacy policy shows then: the steps answer it (the
 * tests' Host agrees). `serve` lines at the top run first, so those servers are up at the start.
 *
 * Steps, one a line (# starts a comment):
 *   event JSON                  SDKProxyManager.SendToSDKProxy
 *   cocos NAME DATA             RoundTable.sendEventMaster
 *   get KEY [VALUE]             SDKProxyManager.GetSDKValue
 *   cget KEY                    RoundTable.getString
 *   set KEY VALUE               SDKProxyManager.SetSDKValue
 *   cset KEY VALUE              RoundTable.setString
 *   adcode                      RoundTable.getAdCode
 *   life pause|resume|stop|restart|start|back|destroy|config|lowmemory
 *   newintent JSON_EXTRAS       the activity gets a new intent
 *   link URI                      another app opens a deep link: the activity gets a new VIEW intent with that URI
 *   shown back|close              the user presses Back in the activity the SDK showed last, or it closes
 *   screenshot watch|NAME         a ScreenShotObserver on the game's activity prints what its listener gets; or the
 *                                 user takes a screenshot: a file NAME and its row in the device's media store
 *   result REQUEST RESULT [JSON_EXTRAS]   the activity gets a result
 *   start CLASS [JSON_EXTRAS]     another app (or the SDK's own page host) starts an activity with an intent
 *   permission REQUEST PERMISSION GRANTED(0|-1)  the system's request screen answers the screen that asked with REQUEST
 *                                 (the game's activity when none did); a grant is kept by the device
 *   cocoslife EVENT [JSON_ARRAY]           RoundTable.dispatchLiveEvent
 *   static CLASS METHOD [JSON_ARGS]        a static Java call from the engine's script bridge (Unity's CallStatic); prints what it returns
 *   js MODULE METHOD [JSON_ARGS]  JS calls a native module's @ReactMethod (a Promise or Callback prints its result)
 *   view MANAGER JSON_PROPS       React Native's UI manager makes a view and sets its props; the view's state is printed
 *   file PATH                     prints a file the SDK keeps in the app's files folder
 *   rest SUFFIX [JSON_PARAMS]     a REST call to the maker's server (RequestHelper); prints the answer
 *   serve PORT FILE|FOLDER        a server on 127.0.0.1:PORT answers every request with FILE (a patch server), or each path with FOLDER/path
 *   sleep MS                      time passes: background work (a download) runs for MS milliseconds, and the
 *                                 main thread's timers due by then fire
 *   push arrive|open|launch CHANNEL ID   MobPush delivers a notification that arrived or was tapped; launch: the tap's intent (extra "msg") reaches the activity
 *   push system on|off            the player switches the app's notifications in the system settings
 *   push tap                      the player taps the last notification the SDK posted (its broadcast reaches its receiver)
 *   camera                        the device gets a camera with a flash (the torch)
 *   web URL                       the web page in the activity shown last goes to URL (its WebViewClient decides)
 *   sim NUMBER OPERATOR           the device gets a SIM with that line number and operator code (MCC+MNC)
 *   pageresult REQUEST RESULT [URI|FILE]  the activity shown last gets a result (the other app it started answers), with
 *                                 that data; a camera asked for an output (EXTRA_OUTPUT) writes FILE there and answers no data
 *   tap|click NAME                the player taps the view with that id name, or the one showing that text, in the front popup, dialog or screen
 *   type NAME TEXT                the player types TEXT into the edit box with that id name
 *   screen                        prints what the front screen shows
 *   filechooser TYPE [capture]    the page in front asks for a file of that MIME type (or a capture), as its file input
 *                                 makes the web view call its WebChromeClient; what its callback gets is printed
 *   longpress URL                 the player long-presses an image at URL in the page in front
 *   dialog [CLASS]                the account page CLASS (a BaseDialogPage) opens in a BJMGFDialog on the game's activity,
 *                                 as the login dialog opens its pages; without CLASS, prints what the front dialog shows
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class HostExample {

    @Test
    fun run() {
        var host: Host? = null
        val file = File(System.getProperty("steps") ?: "example/steps.txt")
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            if (host == null && !line.startsWith("serve ")) host = Host(agreePolicy = false)
            println("> $line")
            host?.step(line) ?: FileServer.serve(line.substringAfter(' '))
        }
    }
}

/**
 * The game: its Activity, created and resumed, and the steps it plays. At the first start the
 * player agrees to the privacy policy, unless agreePolicy is false and the steps answer it.
 */
class Host(agreePolicy: Boolean = true) {
    val controller: ActivityController<GameActivity> = Robolectric.buildActivity(GameActivity::class.java).setup()
    val activity: GameActivity get() = controller.get()

    init {
        // as on a device, a missing or broken image file decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        idle()
    }

    fun step(line: String) {
        val words = line.split(Regex("\\s+"), limit = 2)
        val rest = words.getOrElse(1) { "" }
        val args = rest.split(Regex("\\s+"), limit = 2)
        when (words[0]) {
            "event" -> SDKProxyManager.SendToSDKProxy(rest)
            "cocos" -> RoundTable.sendEventMaster(args.getOrElse(1) { "" }, args[0])
            "get" -> println("value <- ${args[0]} = " + if (args.size > 1) SDKProxyManager.GetSDKValue(args[0], args[1]) else SDKProxyManager.GetSDKValue(args[0]))
            "cget" -> println("value <- ${args[0]} = " + RoundTable.getString(args[0]))
            "set" -> SDKProxyManager.SetSDKValue(args[0], args.getOrNull(1))
            "cset" -> RoundTable.setString(args[0], args.getOrNull(1))
            "adcode" -> println("value <- adCode = " + RoundTable.getAdCode())
            "life" -> lifecycle(rest)
            "newintent" -> controller.newIntent(intentWith(rest))
            "link" -> controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(rest)))
            "shown" -> shown.lastOrNull()?.run {
                if (rest == "back") get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
                else pause().stop().destroy()
            }
            "result" -> {
                val parts = rest.split(Regex("\\s+"), limit = 3)
                activity.onActivityResult(parts[0].toInt(), parts[1].toInt(), intentWith(parts.getOrElse(2) { "" }))
            }
            "start" -> showActivity(intentWith(args.getOrElse(1) { "" }).setClassName(activity, args[0]))
            "permission" -> {
                val parts = rest.split(Regex("\\s+"))
                // the system answers the screen that asked with that code, and the device keeps a grant
                val asker = (listOf(activity) + shown.map { it.get() }.filter { !it.isFinishing }).lastOrNull { shadowOf(it).lastRequestedPermission?.requestCode == parts[0].toInt() }
                if (asker != null && parts[2] == "0") shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(parts[1])
                Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java).apply { isAccessible = true }
                    .invoke(asker ?: activity, parts[0].toInt(), Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(parts[1]))
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(parts[2].toInt())))
            }
            "cocoslife" -> RoundTable.dispatchLiveEvent(args[0], JSON.parseArray(args.getOrElse(1) { "[]" }).toTypedArray())
            "static" -> StaticCall.call(rest, activity)
            "js" -> ReactJs.call(rest)
            "view" -> ReactJs.view(rest, activity)
            "file" -> File(activity.filesDir, rest).takeIf { it.exists() }?.readLines()?.forEach { println("file <- $it") }
            "serve" -> FileServer.serve(rest)
            "screenshot" -> if (rest == "watch") ScreenShotObserver(activity, object : OnScreenShotListener {
                override fun onScreenShot(path: String) = println("screenshot <- $path")

                override fun onReceiveScreenShotFailure(msg: String) = println("screenshot <- failure $msg")
            }).register() else {
                val file = File(activity.getExternalFilesDir("Pictures/Screenshots"), rest).apply { writeBytes(ByteArray(64)) }
                activity.contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply {
                    put("_data", file.absolutePath)
                    put("datetaken", System.currentTimeMillis())
                    put("width", 100)
                    put("height", 200)
                })
            }
            "rest" -> RequestHelper.request(args[0], JSON.parseObject(args.getOrElse(1) { "{}" }).mapValues { it.value?.toString() }, object : StringCallback() {
                override fun onResponse(response: String) = println("rest <- ${args[0]} $response")

                override fun onError(call: okhttp3.Call?, e: Exception) = println("rest <- ${args[0]} error $e")
            })
            "sleep" -> pass(rest.toLong())
            "push" -> {
                val parts = rest.split(Regex("\\s+"))
                if (parts[0] == "tap") {
                    val intent = shadowOf(shadowOf(notifications).allNotifications.last().contentIntent).savedIntent
                    (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(activity, intent)
                } else if (parts[0] == "system") shadowOf(notifications).setNotificationsEnabled(parts[1] == "on")
                else if (parts[0] == "launch") controller.newIntent(Intent().putExtra("msg", MobPushNotifyMessage(parts[1].toInt(), parts[2])))
                else MobPush.deliver(MobPushNotifyMessage(parts[1].toInt(), parts[2]), parts[0] == "open")
            }
            "camera" -> shadowOf(activity.getSystemService(CameraManager::class.java)).addCamera("0",
                ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true) })
                .also { shadowOf(activity.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true) }
            "web" -> webOf(front!!.window.decorView)!!.let { shadowOf(it).webViewClient.shouldOverrideUrlLoading(it, WebRequest(rest)) }
            "sim" -> shadowOf(activity.getSystemService(android.telephony.TelephonyManager::class.java)).apply { setLine1Number(args[0]); setSimOperator(args[1]) }
            "pageresult" -> {
                val parts = rest.split(Regex("\\s+"))
                val data = parts.getOrNull(2)?.let { if (it.contains(":")) android.net.Uri.parse(it) else android.net.Uri.fromFile(File(it).absoluteFile) }
                // a camera writes the photo to the output it was given, and answers without data
                val output = asked?.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)
                if (output != null && data != null) activity.contentResolver.openOutputStream(output)!!.use { it.write(File(data.path!!).readBytes()) }
                Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                    .apply { isAccessible = true }.invoke(front, parts[0].toInt(), parts[1].toInt(), Intent().setData(data.takeIf { output == null }))
            }
            "filechooser" -> page!!.let { web ->
                web.webChromeClient!!.onShowFileChooser(web, { println("web <- files ${it?.contentToString()}") }, FileInput(args[0], args.getOrNull(1) == "capture"))
            }
            "longpress" -> page!!.let { web ->
                shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, rest))
                shadowOf(web).onLongClickListener?.onLongClick(web)
            }
            "dialog" -> if (rest.isEmpty()) dialogs.lastOrNull { it.isShowing }?.let { texts(it.window!!.decorView).forEach { t -> println("screen <- $t") } }
                else BJMGFDialog(activity).apply { manager.addPage(Class.forName(rest).getConstructor(android.content.Context::class.java,
                    PageManager::class.java, BJMGFDialog::class.java).newInstance(activity, manager, this) as Page) }.show()
            "screen" -> texts((front?.takeIf { !it.isFinishing } ?: activity).window.decorView).forEach { println("screen <- $it") }
            "tap", "click" -> findView(rest)?.performClick() ?: println("tap: no view $rest")
            "type" -> (findView(args[0]) as? TextView ?: (findView(args[0]) as? ViewGroup)?.let { edits(it).firstOrNull() })
                ?.setText(args.getOrElse(1) { "" }) ?: println("type: no edit box ${args[0]}")
            else -> println("unknown step: $line")
        }
        idle()
    }

    private fun lifecycle(name: String) {
        when (name) {
            "pause" -> controller.pause()
            "resume" -> controller.resume()
            "stop" -> controller.stop()
            "restart" -> controller.restart()
            "start" -> controller.start()
            "back" -> @Suppress("DEPRECATION") activity.onBackPressed()
            "destroy" -> controller.destroy()
            "config" -> controller.configurationChange()
            "lowmemory" -> RuntimeEnvironment.getApplication().onLowMemory()
        }
    }

    private fun intentWith(extras: String): Intent {
        val intent = Intent()
        if (extras.isNotBlank()) JSON.parseObject(extras).forEach { (k, v) -> intent.putExtra(k, v?.toString()) }
        return intent
    }

    /** Time passes: background work runs for ms, then the main thread's timers due by then fire */
    private fun pass(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    }

    /** Runs the SDK's queue and the main looper until both are idle, then shows started activities */
    fun idle() {
        // background events (ThreadMode.BACKGROUND) run as coroutine jobs; wait for them too
        var rounds = 0
        while (rounds++ < 5 || (ComponentEventHelper.jobs.isNotEmpty() && rounds < 500)) {
            Dispatcher.awaitIdle()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            showActivity(intent)
        }
        shadowOf(notifications).allNotifications.filter { posted.add(it) }.forEach {
            println("notification <- ${it.channelId} ${it.extras.getString(Notification.EXTRA_TITLE)} | ${it.extras.getString(Notification.EXTRA_TEXT)} | ${it.extras.getString(Notification.EXTRA_TEMPLATE)}")
        }
        val vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator::class.java))
        if (vibrator.pattern !== shaken) {
            shaken = vibrator.pattern
            println("vibrator <- pattern ${shaken?.contentToString()}")
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount()
            println("screen <- toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing && dialogs.add(it) }.forEach { dialog ->
            println("screen <- dialog " + texts(dialog.window!!.decorView).joinToString(" | "))
        }
        val popup = popup
        if (popup != null && popup !== popupShown) println("screen <- popup " + texts(popup.contentView).joinToString(" | "))
        popupShown = popup
    }

    private val notifications get() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    /** The notifications shown so far */
    private val posted = mutableSetOf<Notification>()

    /** The last vibration pattern shown */
    private var shaken: LongArray? = null

    /** The activities shown so far, the last on top */
    private val shown = mutableListOf<ActivityController<Activity>>()

    private fun webOf(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webOf(g.getChildAt(it)) } }

    /** The toasts shown so far */
    private var toasts = 0

    /** The dialogs shown so far */
    private val dialogs = mutableSetOf<android.app.Dialog>()

    /** The popup showing after the last step */
    private var popupShown: android.widget.PopupWindow? = null

    /** An intent's extras, an intent among them (a chooser's) with its own */
    private fun extras(intent: Intent): Any = intent.extras?.keySet()?.associateWith { intent.extras?.get(it).let { v ->
        (v as? Array<*>)?.contentToString() ?: (v as? Intent)?.let { "${it.action} ${it.type} ${extras(it)}" } ?: v } } ?: ""

    private fun showActivity(intent: Intent) {
        val name = intent.component?.className
        println("activity <- ${name ?: intent.action} ${intent.data ?: ""} ${extras(intent)}")
        val type = name?.let { runCatching { Class.forName(it) }.getOrNull() } ?: return run { asked = intent }
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(type as Class<Activity>, intent).setup()
        shown.add(page)
        shadowOf(Looper.getMainLooper()).idle()
        texts(page.get().window.decorView).forEach { println("screen <- $it") }
    }

    /** The screen shown last */
    private val front: Activity? get() = shown.lastOrNull()?.get()

    /** The intent of the other app shown last (a picker or a camera) */
    private var asked: Intent? = null

    /** The popup showing now */
    private val popup: android.widget.PopupWindow? get() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    /** The popup shown, then the dialogs shown (the latest first), then the screens */
    private val roots: List<View> get() = listOfNotNull(popup?.contentView) +
        dialogs.filter { it.isShowing }.reversed().map { it.window!!.decorView } +
        listOfNotNull(front?.takeIf { !it.isFinishing }, activity).map { it.window.decorView }

    /** The web page in front */
    private val page: WebView? get() = roots.firstNotNullOfOrNull { webOf(it) }

    /** The view of that id name, or showing that text, in the roots above */
    private fun findView(name: String): View? {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return roots.firstNotNullOfOrNull { root -> (if (id != 0) root.findViewById<View>(id) else null) ?: withText(root, name) }
    }

    init {
        // the privacy policy shows at the first start (downloaded, or the app's own copy)
        pass(500)
        idle()
        if (agreePolicy) step("tap 同意")
    }

    private fun withText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun edits(view: ViewGroup): List<android.widget.EditText> = (0 until view.childCount).map { view.getChildAt(it) }
        .flatMap { if (it is android.widget.EditText) listOf(it) else if (it is ViewGroup) edits(it) else emptyList() }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is WebView -> listOf("web ${shadowOf(view).lastLoadedUrl} ${shadowOf(view).lastAdditionalHttpHeaders ?: ""}")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** A page's file input (accepting one type, or capturing one), as the WebView hands it to its chrome client */
class FileInput(private val accept: String, private val capture: Boolean) : android.webkit.WebChromeClient.FileChooserParams() {
    override fun getMode() = MODE_OPEN
    override fun getAcceptTypes() = arrayOf(accept)
    override fun isCaptureEnabled() = capture
    override fun getTitle(): CharSequence? = null
    override fun getFilenameHint(): String? = null
    override fun createIntent(): Intent = Intent(Intent.ACTION_GET_CONTENT).setType(accept)
}

/** A page's request to go to a URL, as the WebView hands it to its client */
class WebRequest(private val url: String) : android.webkit.WebResourceRequest {
    override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
