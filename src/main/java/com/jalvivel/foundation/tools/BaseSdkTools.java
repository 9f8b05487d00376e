package com.jalvivel.foundation.tools;

import android.content.Context;
import android.text.TextUtils;

import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.protocol.function.react.ReactHelperProtocol;
import com.dratetor.sdkpermission.EasyPermission;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.bean.EasyLoginData;
import com.jalvivel.foundation.utils.BaseDomainUtility;

public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    /** The signed-in account, null until one signs in */
    private PassPort currentPassPort;
    private boolean currUserStatusOnLine;
    private OnExtraDockClickListener onExtraDockClickListener;
    private EasyPermission permission;
    private String serviceSdkDomain = "";

    /** The last one-key pre-login's data, null until one succeeds */
    private EasyLoginData easyLoginData;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort currentPassPort) {
        this.currentPassPort = currentPassPort;
    }

    /** The run state the React host last reported (updateRNRunState); null before it reports */
    private Boolean rnRunState;

    /**
     * The account SDK runs as React Native: the React host is registered and, once it has reported
     * its mode, runs in React Native mode.
     */
    public boolean isRNSdkRunning() {
        boolean registered = ComponentPool.getInstance().getComponent(ReactHelperProtocol.class.getCanonicalName()) != null;
        return registered && (rnRunState == null || rnRunState);
    }

    public void setRNSdkRunning(boolean running) {
        rnRunState = running;
    }

    public boolean isCurrUserStatusOnLine() {
        return currUserStatusOnLine;
    }

    public void setCurrUserStatusOnLine(boolean currUserStatusOnLine) {
        this.currUserStatusOnLine = currUserStatusOnLine;
    }

    public OnExtraDockClickListener getOnExtraDockClickListener() {
        return onExtraDockClickListener;
    }

    public void setOnExtraDockClickListener(OnExtraDockClickListener onExtraDockClickListener) {
        this.onExtraDockClickListener = onExtraDockClickListener;
    }

    public EasyPermission getPermission() {
        return permission;
    }

    public void setPermission(EasyPermission permission) {
        this.permission = permission;
    }

    public String getServiceSdkDomain() {
        return serviceSdkDomain;
    }

    public void setServiceSdkDomain(String serviceSdkDomain) {
        this.serviceSdkDomain = serviceSdkDomain;
    }

    /** Tells the player a server's error: its message, or its code when it has none */
    public void dealErrorCode(Context context, String message, int code) {
        ToastUtil.showMessage(context, TextUtils.isEmpty(message) ? String.valueOf(code) : message, true);
    }

    /** Whether the server's init switched one-key login on ("easyLoginSwitch" "1") */
    public boolean getIsShowEasyLoginSwitch(Context context) {
        return "1".equals(BaseDomainUtility.getInstance().getDomainJsonStr(context).optString("easyLoginSwitch"));
    }

    public EasyLoginData getEasyLoginData() {
        return easyLoginData;
    }

    public void saveEasyLoginData(EasyLoginData easyLoginData) {
        this.easyLoginData = easyLoginData;
    }
}
