package com.jalvivel.foundation.tools;

import android.content.Context;

import com.jalvivel.foundation.bean.EasyLoginData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.utils.BaseDomainUtility;

/**
 * The state of the maker's own sign-in that the SDK's parts share.
 */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();

    /** The signed-in account, null until one signs in */
    private PassPort currentPassPort;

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
