package com.zaltador.bjsdk_mainland_new.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The account pages' web view: JavaScript on, links open inside it.
 */
public class FTWebview extends WebView {

    public FTWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
