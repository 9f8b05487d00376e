/*
 * Stand-in for the Chuanglan one-key login SDK, a sign-in service that is not rebuilt: the real
 * one asks the carrier for the SIM's number. This one reads the number and the operator that the
 * device's TelephonyManager gives, masks the number for the pre-login page and makes a one-time
 * token for the login; without a SIM number it answers as the SDK does offline (1023).
 */
package com.chuanglan.shanyan_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    private static final int FAILED = 1023;
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private Context context;
    private String phoneNumber;
    private boolean debug;
    private int preLoginTimeout;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTimeOutForPreLogin(int seconds) {
        preLoginTimeout = seconds;
    }

    public void init(Context context, String appId, InitListener listener) {
        log("init " + appId + ", pre-login timeout " + preLoginTimeout + " s");
        if (appId == null || appId.isEmpty()) {
            listener.onResult(FAILED, "appId is empty");
            return;
        }
        this.context = context.getApplicationContext();
        listener.onResult(1022, "init success");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (context == null) {
            listener.onResult(FAILED, "not initialised");
            return;
        }
        String number = telephony(context).getLine1Number();
        if (number == null || number.length() < 7) {
            listener.onResult(FAILED, "no SIM number");
            return;
        }
        phoneNumber = number;
        String operator = getOperatorType(context);
        try {
            JSONObject info = new JSONObject();
            info.put("number", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
            info.put("telecom", operator);
            info.put("protocolName", operator + " authentication terms");
            info.put("protocolUrl", "");
            listener.onResult(1022, info.toString());
        } catch (JSONException e) {
            listener.onResult(FAILED, e.toString());
        }
    }

    public void loginAuth(LoginAuthListener listener) {
        if (phoneNumber == null) {
            listener.onResult(FAILED, "no pre-login");
            return;
        }
        listener.onResult(1000, "{\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    /** CMCC, CUCC or CTCC by the SIM's operator code (MCC+MNC); UNKNOWN otherwise */
    public String getOperatorType(Context context) {
        String code = telephony(context).getSimOperator();
        if (code == null) code = "";
        switch (code) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
