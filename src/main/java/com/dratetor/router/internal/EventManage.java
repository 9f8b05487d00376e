package com.dratetor.router.internal;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.component.ExtendServiceComponent;
import com.dratetor.router.component.ServiceComponent;
import com.dratetor.router.helper.ComponentHelper;
import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.utils.Params;

import com.alibaba.fastjson.JSONObject;
import sdk.proxy.protocol.GameProxyToolProtocol;

/**
 * The SDK's init as JS reports it: when it succeeded, each component gets init with its params,
 * then each extended component the same params as initSuccessParams.
 */
public class EventManage {
    private static final String TAG = "EventManage";
    private static final EventManage instance = new EventManage();

    public static EventManage getInstance() {
        return instance;
    }

    public void initFinish(Params params, boolean isSuccess) {
        Debugger.info("initFinish " + isSuccess + " " + params, TAG);
        if (!isSuccess) return;
        for (ServiceComponent component : ComponentHelper.filteredServiceComponents()) {
            component.init(params);
        }
        for (ServiceComponent component : ComponentHelper.filteredServiceComponents()) {
            if (component instanceof ExtendServiceComponent) {
                ((ExtendServiceComponent) component).initSuccessParams(new JSONObject(params.getMaps()));
            }
        }
    }

    /** A yc game gets the push token as the event event_push_token */
    public void registerPush(String token) {
        Debugger.info("registerPush " + token, TAG);
        GameProxyToolProtocol gameProxyTool = ToolHelper.gameProxyTool();
        if (gameProxyTool == null) return;
        JSONObject obj = new JSONObject();
        obj.put("deviceToken", token);
        gameProxyTool.callUnity("event_push_token", "100", obj, "");
    }
}
