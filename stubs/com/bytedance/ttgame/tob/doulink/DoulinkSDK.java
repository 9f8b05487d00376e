/*
 * Stand-in for ByteDance's Doulink SDK: asks the player whether to link the game's account with
 * Douyin, in a dialog, and hands the answer to the callback.
 */
package com.bytedance.ttgame.tob.doulink;

import android.app.Activity;
import android.app.AlertDialog;

public class DoulinkSDK {
    public interface OAuthCallback {
        void onResult(boolean isAgree, String extraJson);
    }

    /** Shows the dialog for a Douyin authorisation link; false for any other link */
    public static boolean showOAuthAlert(Activity activity, String url, OAuthCallback callback) {
        if (activity == null || url == null || !url.contains("author_to_dy")) return false;
        new AlertDialog.Builder(activity)
                .setMessage("Link this game's account with Douyin?")
                .setPositiveButton("Agree", (d, w) -> callback.onResult(true, "{\"url\":\"" + url + "\"}"))
                .setNegativeButton("Refuse", (d, w) -> callback.onResult(false, "{}"))
                .show();
        return true;
    }
}
