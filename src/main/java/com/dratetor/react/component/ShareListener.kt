/*
 * Receives QQ share results and reports each one to React Native through emitShareEvent with code
 * 0 for success, 1 for error and 2 for cancel. When the RN SDK is not running, it reports instead
 * to the helper's nativeCallback, passing the raw response or UiError. Warnings are only logged.
 */
package com.dratetor.react.component

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.internal.Debugger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class ShareListener(private val helper: QQShareHelper) : IUiListener {

    override fun onComplete(response: Any?) {
        Debugger.info("qq share callback|success|$response")

        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // RN Callback
            helper.emitShareEvent(0)
        } else {
            // With no native callback registered, the result is dropped after logging.
            helper.nativeCallback?.success(response)
        }
    }

    override fun onError(uiError: UiError?) {
        Debugger.info("qq share callback|error|\n" +
                "code|${uiError?.errorCode}\n" +
                "detail|${uiError?.errorDetail}\n" +
                "msg|${uiError?.errorMessage}")

        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // RN Callback
            helper.emitShareEvent(1)
        } else {
            helper.nativeCallback?.fail(uiError)
        }
    }

    override fun onCancel() {
        Debugger.info("qq share callback|cancel")
        if (BaseSdkTools.getInstance().isRNSdkRunning()) {
            // RN Callback
            helper.emitShareEvent(2)
        } else {
            helper.nativeCallback?.cancel()
        }
    }

    override fun onWarning(warning: Int) {
        Debugger.info("qq share callback|warning|$warning")
    }
}
