/*
 * Stand-in for the WeChat OpenSDK's handle on the WeChat app. The WeChat app cannot run here: a
 * request of a registered app is accepted and printed ("wechat <- ..."), as the WeChat app would
 * receive it. Its answer comes back as the WeChat app sends it: an intent to the app's
 * <package>.wxapi.WXEntryActivity whose extras handleIntent reads (type: 1 sign-in, 2 message,
 * 19 mini program; errCode, errStr, transaction; code and state of a sign-in; extMsg of a mini
 * program).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class WXApiImpl implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Context context;
    private final String appId;
    private boolean registered;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = appId != null && !appId.isEmpty() && appId.equals(this.appId);
        return registered;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null) return false;
        System.out.println("wechat <- " + req.getClass().getName().replaceAll(".*\\.", "")
                + " app=" + appId + " transaction=" + req.transaction + " " + req.describe());
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra("type")) return false;
        String type = intent.getStringExtra("type");
        BaseResp resp;
        if (String.valueOf(SendAuth.TYPE).equals(type)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("code");
            auth.state = intent.getStringExtra("state");
            resp = auth;
        } else if (String.valueOf(SendMessageToWX.TYPE).equals(type)) {
            resp = new SendMessageToWX.Resp();
        } else if (String.valueOf(WXLaunchMiniProgram.TYPE).equals(type)) {
            WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
            mini.extMsg = intent.getStringExtra("extMsg");
            resp = mini;
        } else {
            return false;
        }
        String code = intent.getStringExtra("errCode");
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_OK : Integer.parseInt(code);
        resp.errStr = intent.getStringExtra("errStr");
        resp.transaction = intent.getStringExtra("transaction");
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return installedWeChat() != null;
    }

    /** The API level the installed WeChat app supports, 0 without one */
    @Override
    public int getWXAppSupportAPI() {
        PackageInfo info = installedWeChat();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo installedWeChat() {
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
