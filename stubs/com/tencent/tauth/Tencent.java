/*
 * Stand-in for the QQ Open SDK. The QQ app cannot run here: a share or sign-in request is accepted
 * and printed ("qq <- ..."), as the QQ app would receive it after the SDK starts it for a result
 * (request codes 10103 share, 10104 Qzone, 11101 sign-in). Its answer comes back as that activity
 * result, which the app hands to onActivityResultData: RESULT_OK with an extra "response" (a JSON
 * object) completes, RESULT_OK with "errorCode" (and "errorMessage", "errorDetail") fails, and
 * RESULT_CANCELED cancels. A completed sign-in with an access_token makes the session valid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted;
    private static Tencent current;
    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context, String authority) {
        if (appId == null || appId.isEmpty() || context == null) return null;
        if (current == null || !current.appId.equals(appId)) current = new Tencent(appId);
        return current;
    }

    /** The user agreed to the privacy terms that let the SDK read the device model */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request("shareToQQ", REQUEST_QQ_SHARE, params);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        request("publishToQzone", REQUEST_QZONE_SHARE, params);
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) bundle.putString(key, String.valueOf(params.get(key)));
        request("login", REQUEST_LOGIN, bundle);
        return 0;
    }

    private void request(String name, int requestCode, Bundle params) {
        StringBuilder text = new StringBuilder();
        for (String key : params.keySet()) text.append(' ').append(key).append('=').append(params.get(key));
        System.out.println("qq <- " + name + " app=" + appId + " request=" + requestCode
                + " permissionGranted=" + permissionGranted + text);
    }

    /** Reads the QQ app's answer to a request of this SDK; false for any other activity result */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("errorCode")) {
            listener.onError(new UiError(Integer.parseInt(data.getStringExtra("errorCode")),
                    data.getStringExtra("errorMessage"), data.getStringExtra("errorDetail")));
        } else {
            String text = data == null ? null : data.getStringExtra("response");
            JSONObject response;
            try {
                response = new JSONObject(text == null ? "{}" : text);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", text));
                return true;
            }
            if (requestCode == REQUEST_LOGIN && current != null && response.has("access_token")) {
                current.accessToken = response.optString("access_token");
            }
            listener.onComplete(response);
        }
        return true;
    }
}
