package com.zaltador.bjsdk_mainland_new.app.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.SpUtil;
import com.zaltador.bjsdk_mainland_new.app.BJMGFSdk;
import com.zaltador.bjsdk_mainland_new.ui.dock.BJMGFDock;

import java.util.regex.Pattern;

/**
 * The account SDK's state for the current player (customer service, public number, real-name
 * messages, VIP notice) and its checks of names and ID card numbers.
 */
public class BJMGFSDKTools {
    private static final BJMGFSDKTools instance = new BJMGFSDKTools();
    private static final Pattern VALID_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]*$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";
    private boolean showCs;
    private String publicNumber = "";
    private String authMessage = "";
    private Object currUserData;
    private boolean gameHelperLogin;
    private boolean requirePkg;
    private boolean getVipState;
    private String homeUrl = "";
    private int gameAuthWarnType;
    private boolean currentAccSmall;
    private String findAccount = "";

    public static BJMGFSDKTools getInstance() {
        return instance;
    }

    public boolean isShowCs() { return showCs; }
    public void setShowCs(boolean showCs) { this.showCs = showCs; }
    public String getPublicNumber() { return publicNumber; }
    public void setPublicNumber(String publicNumber) { this.publicNumber = publicNumber; }
    public String getAuthMessage() { return authMessage; }
    public void setAuthMessage(String authMessage) { this.authMessage = authMessage; }
    public Object getCurrUserData() { return currUserData; }
    public void setCurrUserData(Object currUserData) { this.currUserData = currUserData; }
    public boolean isGameHelperLogin() { return gameHelperLogin; }
    public void setGameHelperLogin(boolean gameHelperLogin) { this.gameHelperLogin = gameHelperLogin; }
    public boolean isRequirePkg() { return requirePkg; }
    public void setRequirePkg(boolean requirePkg) { this.requirePkg = requirePkg; }
    public boolean isGetVipState() { return getVipState; }
    public void setGetVipState(boolean getVipState) { this.getVipState = getVipState; }
    public String getHomeUrl() { return homeUrl; }
    public void setHomeUrl(String homeUrl) { this.homeUrl = homeUrl; }
    public int getGameAuthWarnType() { return gameAuthWarnType; }
    public void setGameAuthWarnType(int gameAuthWarnType) { this.gameAuthWarnType = gameAuthWarnType; }
    public boolean isCurrentAccSmall() { return currentAccSmall; }
    public void setCurrentAccSmall(boolean currentAccSmall) { this.currentAccSmall = currentAccSmall; }
    public String getFindAccount() { return findAccount; }
    public void setFindAccount(String findAccount) { this.findAccount = findAccount; }

    public String getCurrentPublicNumber(Context context) {
        return publicNumber;
    }

    /** A guest's name as the player knows it */
    public String translateGuest(String name, Context context) {
        return name;
    }

    /** The account pages' input text size */
    public void setInputTextSize(EditText editText) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void closeDock() {
        BJMGFSdk.getDefault().getDockManager().closeDock();
    }

    /** Forgets the signed-out player's state */
    public void clearVariate() {
        authMessage = "";
        homeUrl = "";
        getVipState = false;
        gameAuthWarnType = 0;
        currentAccSmall = false;
    }

    /** The dock's VIP notice: on while the player has a VIP state and has not yet seen its page */
    public void refreshVipState(Activity activity) {
        BJMGFDock dock = BJMGFSdk.getDefault().getDockManager().getDock();
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        if (dock == null || activity == null) {
            return;
        }
        String seen = SpUtil.getStringValue(activity, "vipauthstate" + (passPort == null ? null : passPort.getUid()), "");
        dock.notifyVip(getVipState && !"1".equals(seen));
    }

    /** The account that the HWY app handed over (HwyLoginTools), null when none */
    public PassPort getPassportFromAst(Activity activity) {
        String json = SpUtil.getStringValue(activity, "passport_from_ast", "");
        return TextUtils.isEmpty(json) ? null : JSONObject.parseObject(json, PassPort.class);
    }

    /** Chinese characters and the middle dot only */
    public boolean checkValidName(String name) {
        return name != null && VALID_NAME.matcher(name).matches();
    }

    /**
     * Whether the ID card number typed so far can be right: digits, an X only as the 18th
     * character, at most 18, and a full number's check code.
     */
    public boolean checkIdCardLegal(String idCard, int type) {
        if (idCard == null || !idCard.matches("^\\d{0,17}[\\dXx]?$")) {
            return false;
        }
        if (idCard.length() < 18) {
            return !idCard.toUpperCase().contains("X");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
