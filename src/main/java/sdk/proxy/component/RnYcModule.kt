/*
 * A React Native module exposed to JavaScript as "YcModule" that forwards script calls into the
 * SDK. Init completion goes to EventManage. Network errors and order numbers go to the
 * CollectionProtocol component. Proxy info is read synchronously from the project tool. An exit
 * dialog can be shown on the current activity. init passes the module to inject; projectTool is
 * read only by the dialog's confirm button, which does nothing while it is null.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.DialogInterface
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params
import sdk.proxy.component.widget.BaseDialog
import sdk.proxy.protocol.ProjectToolProtocol

class RnYcModule (reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

  private var projectTool: ProjectToolProtocol? = null

  init {
    inject(this)
  }
  override fun getName(): String {
    return "YcModule"
  }

  @ReactMethod
  fun initSuccess(data: ReadableMap?) {
    // A null map still reports a finished init, with empty Params.
    var params: Params = Params()
    if (data != null) {
      val map: HashMap<String, Any?> = data.toHashMap()
      params.setParams(map)
    }
    EventManage.getInstance().initFinish(params, true)
  }

  @ReactMethod
  fun networkError(data: ReadableMap) {
    // Each field is read from the map by key; if no collection component is registered, the report
    // is dropped silently.
    val collectInfo: CollectInfo = CollectInfo()
    collectInfo.errorCode = ReactMapUtils.getMapStringValue(data, "errorCode")
    collectInfo.askType = ReactMapUtils.getMapStringValue(data, "askType")
    collectInfo.url = ReactMapUtils.getMapStringValue(data, "url")
    collectInfo.errorInfo = ReactMapUtils.getMapStringValue(data, "errorInfo")
    (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.networkError(collectInfo)
  }

  /**
   * Runs synchronously on the JavaScript call, so the script gets the string directly; it is ""
   * when there is no project tool or no value.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun getProxyInfoByKey(key: String): String {
    return ToolHelper.projectTool()?.getProxyInfoByKey(key) ?: ""
  }

  @ReactMethod
  fun collectZhifuBehavior(orderNo: String?) {
    val collectInfo: CollectInfo = CollectInfo()
    // A null order number is stored as an empty string.
    collectInfo.orderNo = orderNo ?: ""
    (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.collectZhifuBehavior(collectInfo)
  }

  @ReactMethod
  fun showExitGameDialog(title: String, message: String, confirm: String, cancel: String) {
    var activity: Activity? = currentActivity
    // Without a current activity, no dialog is shown and the call has no effect.
    if (activity != null) {
      // Confirm asks the project tool to exit the game; cancel only dismisses the dialog.
      BaseDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(confirm, DialogInterface.OnClickListener { dialog, which ->
          this@RnYcModule.projectTool?.exitGame()
        })
        .setNegativeButton(cancel, DialogInterface.OnClickListener { dialog, which ->
          dialog.cancel()
        })
        .create().show()
    }
  }
}
