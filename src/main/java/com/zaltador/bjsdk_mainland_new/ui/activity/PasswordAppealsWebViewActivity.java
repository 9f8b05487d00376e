package com.zaltador.bjsdk_mainland_new.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.zaltador.bjsdk_mainland_new.widget.FTWebview;

/**
 * The customer service's appeal page (extra type, e.g. "pwd" for a password without phone or
 * email), in a web view.
 */
public class PasswordAppealsWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FTWebview webview = new FTWebview(this, null);
        setContentView(webview);
        String domain = BaseDomainUtility.getInstance().getCustomeServiceDomain(this);
        if (!domain.isEmpty()) {
            webview.loadUrl(Uri.parse(domain).buildUpon()
                    .appendQueryParameter("type", String.valueOf(getIntent().getStringExtra("type"))).build().toString());
        }
    }
}
