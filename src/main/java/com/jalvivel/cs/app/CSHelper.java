package com.jalvivel.cs.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvivel.cs.model.entity.CSConfig;

/**
 * The customer service: its FAQ page for the current player, opened in the browser.
 */
public final class CSHelper {
    private CSHelper() {
    }

    public static void openCustomerService(Activity activity) {
        CSConfig config = CSConfig.getInstance();
        Object faqUrl = config == null ? null : config.get("faqUrl");
        if (activity == null || faqUrl == null || TextUtils.isEmpty(faqUrl.toString())) {
            return;
        }
        Uri uri = Uri.parse(faqUrl.toString()).buildUpon()
                .appendQueryParameter("gameId", String.valueOf(config.get("gameId")))
                .appendQueryParameter("userId", String.valueOf(config.get("userId")))
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Forgets the player: the next opening needs a new configuration */
    public static void clearUserData() {
        new CSConfig.Builder().build();
    }
}
