/*
 * Receives the WeChat app's answers. Each launch or new intent is passed, along with this
 * activity, to WechatShareHelper's wxhandleIntent, and the activity then finishes. In onResp, a
 * sign-in answer (SendAuth.Resp) becomes one of three JSON events for JS, carrying the code, an
 * empty text or the error text. Any other answer is taken as a share result: it is mapped to 0, 1
 * or 2 and given to the native listener or to JS.
 */
package com.ycsdk.share.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.dratetor.react.component.WechatComponent;
import com.dratetor.react.component.WechatShareHelper;
import com.dratetor.reactnative.RnHelper;
import com.dratetor.router.internal.Debugger;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where the WeChat app returns: its answer to a sign-in goes to JS; its answer to a share goes to
 * the native share's listener, or to JS while the React Native UI runs or no native share waits.
 * Codes to JS: 0 success, 1 error, 2 cancel.
 */
public class WxCallbackActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WxCallbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that a later getIntent returns it rather than the intent the
        // activity was first created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            WechatShareHelper.getInstance().wxhandleIntent(intent, this);
        } catch (RuntimeException e) {
            // A RuntimeException from the helper is only logged, so the finish below still runs
            // and the activity does not stay open.
            Debugger.info("wechat answer not handled: " + e, TAG);
        }
        // The activity sets no content view of its own, so it finishes after every intent, whether
        // or not the helper handled it.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Debugger.info("wechat answer type " + resp.getType() + " errCode " + resp.errCode, TAG);
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // ERR_OK sends "wechatLoginSuccess" with the auth code, and ERR_USER_CANCEL sends
            // "wechatLoginCancel" with "". Every other errCode, for example a denied sign-in,
            // sends "wechatLoginFail" with errStr.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WechatShareHelper.getInstance().notifyLoginResultToRN(RnHelper.generateJson("wechatLoginSuccess", code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                WechatShareHelper.getInstance().notifyLoginResultToRN(RnHelper.generateJson("wechatLoginCancel", ""));
            } else {
                WechatShareHelper.getInstance().notifyLoginResultToRN(RnHelper.generateJson("wechatLoginFail", resp.errStr));
            }
            // Returns here so that a sign-in answer never reaches the share handling below.
            return;
        }
        // ERR_OK maps to 0 and ERR_USER_CANCEL maps to 2. Every other errCode maps to 1, so a
        // failed send gives 1.
        int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 1;
        WechatComponent.WechatNativeCallback callback = WechatShareHelper.getInstance().getNativeListener();
        // While the React Native SDK runs, JS gets the result even if a native listener is set;
        // with no listener, JS gets it as well.
        if (BaseSdkTools.getInstance().isRNSdkRunning() || callback == null) {
            WechatShareHelper.getInstance().notifyShareResultToRN(code);
        } else if (code == 0) {
            // The success callback receives errStr, not a code.
            callback.success(resp.errStr);
        } else if (code == 2) {
            callback.cancel();
        } else {
            callback.fail(resp.errStr);
        }
    }
}
