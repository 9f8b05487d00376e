/*
 * Sends a newly obtained push token to the server to bind it to this device, or, on the old flow,
 * hands it to the app's register callback. On the new flow the request to reg.do is skipped when
 * PushReportUtil's token-bind condition does not hold. Any failure clears the locally stored push
 * data for this type and, when the per-key condition allows it, reports registerFailed through
 * PushCollectEvent. The RegisterResult listener receives 0 on success and 1 on a failure.
 */
package com.bravivia.push.task.impl;

import android.content.Context;

import com.obbedex.http.callback.StringCallback;
import com.bravivia.push.PushHelper;
import com.bravivia.push.http.HttpUtil;
import com.bravivia.push.result.RegisterResult;
import com.bravivia.push.task.PushCollectEvent;
import com.bravivia.push.task.Task;
import com.bravivia.push.util.PushLog;
import com.bravivia.push.util.PushReportUtil;
import com.bravivia.push.util.PushTools;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenBindTask extends Task {
    public PushTokenBindTask(Context context, PushCollectEvent event,String type) {
        super(context, event,type);
    }

    /**
     * Passes an empty flag, so this form always takes the new flow.
     */
    public void send(final String token,final RegisterResult listener) {
        PushLog.d(String.format("Token:%s\nPushType:%s",token,type));
        send(token,"",listener);
    }

    public void send(final String token,final String flag, final RegisterResult listener) {
        PushLog.d(String.format("Token:%s\nPushType:%s",token,type));
        // Only flag "1" selects the old flow, and the listener is never called there.
        if("1".equals(flag)){
            //旧流程注册，回调给接入方
            doOldFlow(token);
        }else{
            // 上报token和mac，进行绑定
            doNewFlow(token,listener);
        }
    }

    private void doNewFlow(String token, final RegisterResult listener) {
        // When the condition is false nothing is sent and the listener is not called at all, so
        // callers cannot count on a result.
        if(PushReportUtil.getInstance().reportConditionTokenBind(context,type,token)){
            String url = PushTools.getUrl(context).concat("reg.do");
            // Token and lowercased push type are joined with a backtick; for example, token "abc"
            // and type "XYZ" become "abc`xyz".
            new HttpUtil().send(url, PushTools.getRegisterTokenParams(token +"`"+type.toLowerCase()), new StringCallback() {
                @Override
                public void onResponse(String response) {
                    PushLog.i("Http result:" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // Only code "0" counts as success; getString also turns a numeric 0 into
                        // "0", while a missing code key throws and takes the -2 path.
                        if("0".equals(jsonObject.getString("code"))) {
                            PushLog.i("Token and mac bind successfully");
                            listener.result(0);
                            return;
                        }else{
                            bindMacByTokenFailed("-1","Token and mac binding fail,Because the binding result code is not 0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bindMacByTokenFailed("-2","Token and mac binding fail,Because result is not json");
                    }
                    // Reached only after the -1 or -2 cases; the success branch returns above, so
                    // the listener gets a single result.
                    listener.result(1);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // response may be null here, which makes toString throw; the inner catch keeps
                    // that from skipping the failure report below.
                    try{
                        e.printStackTrace();
                        PushLog.i("Token and mac binding fail:"+response.toString());
                    }catch (Exception e1){
                        PushLog.i("Token and mac binding fail,Printing log is abnormal");
                    }
                    bindMacByTokenFailed("-3","Token and mac binding fails.");
                    listener.result(1);
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    bindMacByTokenFailed("-4","Token and mac binding abnormal.");
                    listener.result(1);
                }
            });
        }
    }

    /**
     * Codes -1 to -4 tell apart a non-zero server code, an unparsable reply and the two HTTP error
     * callbacks.
     */
    private void bindMacByTokenFailed(String code,String msg) {
        PushLog.i("bindMacException,code:"+code+",msg:"+msg);
        // Forget the token stored before the request, so that the next registration binds again
        PushReportUtil.getInstance().clearLocalPushMessage(context,type);
        if(PushReportUtil.getInstance().reportConditionByDay(context,type+"_bind_mac_failed")){

            event.registerFailed(type,code,"bind_failed");
        }
    }

    private void doOldFlow(String token) {
        PushHelper.getInstance().getConfig().getRegisterCallback().oldFlowRegister(token);
    }


}
