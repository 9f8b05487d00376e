package com.dratetor.router.component;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.PurchaseInfo;
import com.dratetor.router.protocol.ChannelExtendProtocol;
import com.dratetor.router.utils.Params;

/**
 * A component that also hears the channel's outcomes (ChannelHelper); each does nothing unless
 * overridden.
 */
public class ExtendServiceComponent extends ServiceComponent implements ChannelExtendProtocol {

    @Override
    public void sdkLoginFinish(ChannelInfo info) {
    }

    @Override
    public void sdkLogoutFinish() {
    }

    @Override
    public void sdkAccountRegister(ChannelInfo info) {
    }

    @Override
    public void zhifuFinish(PurchaseInfo info) {
    }

    @Override
    public void enterGame(Params params) {
    }

    @Override
    public void createRole(Params params) {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void sendMessage(Params params) {
    }

    /** The SDK's init succeeded with these params (EventManage.initFinish) */
    public void initSuccessParams(JSONObject params) {
    }
}
