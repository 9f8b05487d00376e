/*
 * Stand-in for the slide-captcha SDK (a sign-in check that is not rebuilt): instead of the
 * captcha's web page it shows a plain dialog with one button; when the player slides (presses it),
 * the captcha service's answer, a new token, sig and session id, goes to the listener as
 * secondVerify("success", data). Closing the dialog unanswered reports error.
 */
package com.auth.code;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthCodeHelper {
    public static final AuthCodeHelper INSTANCE = new AuthCodeHelper();

    private Dialog dialog;

    public void initAuthCode(Context context, String appKey, String scene, AuthCodeListener listener) {
        closeVerify();
        Dialog shown = new Dialog(context);
        Button slide = new Button(context);
        slide.setText("Slide to verify");
        slide.setOnClickListener(v -> {
            try {
                JSONObject data = new JSONObject();
                data.put("token", appKey + ":" + scene + ":" + UUID.randomUUID());
                data.put("sig", UUID.randomUUID().toString());
                data.put("sessionId", UUID.randomUUID().toString());
                shown.setOnCancelListener(null);
                listener.secondVerify("success", data.toString());
            } catch (JSONException e) {
                listener.error(e.toString());
            }
        });
        shown.setContentView(slide);
        shown.setOnCancelListener(d -> listener.error("closed"));
        AuthUtil.INSTANCE.setWindowStyle(shown.getWindow());
        dialog = shown;
        shown.show();
    }

    public void closeVerify() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
