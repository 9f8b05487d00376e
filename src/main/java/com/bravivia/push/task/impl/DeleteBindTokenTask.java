/*
 * Asks the push server to remove the device and token binding by posting the parameters from
 * PushTools to remove.do under the context's base URL. The outcome is only logged. Neither a
 * successful response nor either error callback reaches the caller, clears local state or retries.
 */
package com.bravivia.push.task.impl;

import android.content.Context;

import com.obbedex.http.callback.StringCallback;
import com.bravivia.push.http.HttpUtil;
import com.bravivia.push.task.PushCollectEvent;
import com.bravivia.push.task.Task;
import com.bravivia.push.util.PushLog;
import com.bravivia.push.util.PushTools;

import okhttp3.Call;
import okhttp3.Response;

public class DeleteBindTokenTask extends Task {
    public DeleteBindTokenTask(Context context, PushCollectEvent event, String type) {
        super(context, event, type);
    }
    public void delete() {
        String url = PushTools.getUrl(context).concat("remove.do");
        new HttpUtil().send(url, PushTools.getDeleteDeviceParams(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                PushLog.i("Delete bind device and token result:"+response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                PushLog.i("Delete bind device and token exception");
            }

            @Override
            public void onError(Call call, Exception e) {
                PushLog.i("Delete bind device and token exception1");
            }
        });
    }

}
