package com.gf.sdk.client.browser.bridge;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A WebView whose page registers JS handlers on window.WebViewJavascriptBridge; callHandler hands
 * one of them the data.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "HWYBrowser_BridgeWebView";

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Calls the page's handler with the data; the callback, when given, gets what the page answers */
    public void callHandler(String handlerName, String data, ValueCallbackFunction callBack) {
        String js = "window.WebViewJavascriptBridge && WebViewJavascriptBridge.callHandler("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ")";
        android.util.Log.d(TAG, "callHandler: " + handlerName + " " + data);
        evaluateJavascript(js, callBack == null ? null : callBack::onCallBack);
    }

    /** What the page's handler answers */
    public interface ValueCallbackFunction {
        void onCallBack(String data);
    }
}
