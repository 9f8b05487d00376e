/*
 * Decodes QR codes from local image files and opens a live scanner, reporting results to the game
 * side through the game proxy tool's callUnity. doPhotoScanQR splits a pipe-separated path list
 * and decodes each image. Its callback adds one JSON entry per image that is not filtered out.
 * Once the loop ends, it sends a single success or failure event. openScanner builds a listener
 * that turns scanner results into doQRScan or doQRScanImgaeSelect events, then launches
 * ScannerTool with a language that falls back to "cn".
 */
package sdk.proxy.component

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.component.scanner.app.OnScannerResultListener
import com.obbedex.component.scanner.app.ScannerTool
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params

class QrComponent : ExtendServiceComponent() {

  fun doPhotoScanQR(params: Params) {
    var json = JSONArray()
    try {
      var str = params.getString("imagePath")
      // The pipe is escaped because it means alternation in a regex; "a.png||b.png" yields an
      // empty middle piece, which the next check skips.
      val imagePaths = str.split("\\|".toRegex()).toTypedArray()
      for (imagePath in imagePaths) {
        if (!TextUtils.isEmpty(imagePath)) {
          DecodeImage().doDecodeImage(imagePath, object : DecodeImage.DecodeImageResult {
            override fun result(path: String, status: Int, qrMsg: String) {
              Debugger.info("path = $path, status = $status, qrMsg = $qrMsg", TAG)

              // Entries with status 2 are dropped and never count toward the array size; any other
              // status is sent as a string, for example 1 becomes "1".
              if (status != 2) { // 过滤图片
                var jsonObject = JSONObject()
                jsonObject["imagePath"] = path
                jsonObject["containQRCode"] = "" + status
                jsonObject["qrCodeMsg"] = qrMsg
                json.add(jsonObject)
              }
            }
          })
        }
      }
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
    // If no game proxy tool is available, nothing is sent at all.
    ToolHelper.gameProxyTool()?.apply {
      // The array is empty when no paths were given, every image was filtered, or an exception
      // struck before any entry was added; all of these report a failure.
      if (json.size == 0) {
        var eventInfo = this.createEventWithFail("doPhotoScanQR","")
        this.callUnity(eventInfo.toString())
      } else{
        val resultJson = JSONObject()
        resultJson["scanResult"] = json
        var eventInfo = this.createEventWithSuccess("doPhotoScanQR", resultJson,"")
        this.callUnity(eventInfo.toString())
      }
    }
  }

  fun openScanner(params: Params) {
    // Only the exact string "1" enables image mode; a missing or other value disables it.
    val isShowImage: Boolean = "1" == params.getString("isShowImage")
    val onScannerResultListener: OnScannerResultListener = object : OnScannerResultListener {
      // One object is shared by every callback of this listener, so a later scan overwrites
      // scanResult and an image-select event may still carry an earlier result.
      val jsonObject: JSONObject = JSONObject()
      override fun onScannerFailure(isCancel: Boolean, msg: String) {
        Debugger.info("onScannerFailure "+isCancel+" "+msg, TAG)
      }

      override fun onScannerResult(result: String) {
        // In image mode, an empty result is read as the user tapping an image rather than as a
        // failed scan.
        if (isShowImage && TextUtils.isEmpty(result)) {
          //点击图片返回
          gameProxyTool()?.apply {
            var eventInfo = this.createEventWithSuccess("doQRScanImgaeSelect", jsonObject,"")
            this.callUnity(eventInfo.toString())
          }
        } else {
          if (result.isEmpty()) {
            // This only logs through the listener's own failure method; no event reaches the game.
            onScannerFailure(false, "result is empty")
          } else {
            jsonObject["scanResult"] = result
            gameProxyTool()?.apply {
              var eventInfo = this.createEventWithSuccess("doQRScan", jsonObject,"")
              this.callUnity(eventInfo.toString())
            }
          }
        }
      }
    }
    var language = AppInfoData.language
    if (language == null || language.isEmpty()) {
      language = "cn"
    } else {
      language = AppInfoData.language
    }

    ScannerTool.openScanner(context, onScannerResultListener, language, isShowImage)
  }

  companion object {
    const val TAG = "QrComponent"
  }
}
