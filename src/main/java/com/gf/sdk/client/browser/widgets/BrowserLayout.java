/*
 * Builds a full-screen browser view in code: a vertical column holding the controller bar, a
 * progress bar and a BridgeWebView, with a message TextView stacked above the column. The web
 * view's two clients update the title, progress and message and forward page events to the
 * OnBrowserCallback, when one is set. A page's file request is kept in filePathCallback while the
 * related HWYBrowserActivity opens a picker, and onResult answers it and clears it. onDestroy
 * answers any pending request with null before the web view is destroyed.
 */
package com.gf.sdk.client.browser.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gf.sdk.client.browser.HWYBrowserActivity;
import com.gf.sdk.client.browser.bridge.BridgeWebView;
import com.gf.sdk.client.browser.utils.LanguageUtils;

import java.io.File;

/**
 * The browser's page: a controller bar (back, title, close), a progress bar and the web view, with
 * a loading or error text over them. The page's file choosers go to the related activity's
 * pickers, whose result comes back through onResult. Calls may come from any thread: they run on
 * the main thread.
 */
public class BrowserLayout extends FrameLayout {
    private final LinearLayout controller;
    private final TextView title;
    private final ProgressBar progressBar;
    private final BridgeWebView webView;
    private final TextView message;
    /**
     * May be null at any time, so every use checks it first.
     */
    private OnBrowserCallback callback;
    private HWYBrowserActivity relateActivity;
    /**
     * The page's pending file-chooser answer; at most one is held, and it is null once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public BrowserLayout(Activity context, int progressBarColor, int controllerBarColor) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);

        controller = new LinearLayout(context);
        controller.setBackgroundColor(controllerBarColor);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barButton(context, "<");
        // goBack already reports onChangeState, so the callback sees the new history state before
        // onBack.
        back.setOnClickListener(v -> {
            goBack();
            if (callback != null) {
                callback.onBack();
            }
        });
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        TextView close = barButton(context, "X");
        close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
        controller.addView(back);
        // A width of 0 with weight 1 gives the title all the width left between the two buttons.
        controller.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controller.addView(close);
        column.addView(controller, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(progressBarColor));
        // The bar is 6 pixels tall and spans the full width.
        column.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6));

        webView = new BridgeWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides any loading text from showLoading once a page finishes.
                message.setVisibility(GONE);
                if (callback != null) {
                    callback.onChangeState(view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main page shows the error; failed images, scripts or
                // frames are ignored.
                if (request.isForMainFrame()) {
                    showError(error.getErrorCode(), String.valueOf(error.getDescription()));
                    if (callback != null) {
                        callback.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()));
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Shown while below 100 and hidden at 100, so a finished load leaves no empty bar.
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
                if (callback != null) {
                    callback.onReceiveTitle(text);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return chooseFile(callback, params.isCaptureEnabled(), params.getAcceptTypes());
            }
        });
        column.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the column so it draws on top; when visible, its MATCH_PARENT size covers
        // the whole page.
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setBackgroundColor(Color.WHITE);
        message.setTextColor(Color.DKGRAY);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView barButton(Activity context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(30, 20, 30, 20);
        return button;
    }

    /**
     * Hands a page's file request to the activity: a capture to the camera, images to the gallery,
     * anything else to the file picker. False when no activity is related.
     */
    public boolean chooseFile(ValueCallback<Uri[]> callback, boolean capture, String[] acceptTypes) {
        if (relateActivity == null) {
            return false;
        }
        // An earlier request still waiting is answered with null, so that page's chooser is not
        // left open.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        boolean images = acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].startsWith("image");
        if (capture) {
            relateActivity.openCamera();
        } else if (images) {
            relateActivity.openGallery();
        } else {
            relateActivity.openFileChooser();
        }
        // Returning true tells the WebView that this layout has taken the request and will answer
        // the callback.
        return true;
    }

    /** The picked file's path, or null when nothing was picked */
    public void onResult(String filePath) {
        if (filePathCallback != null) {
            // A path becomes a one-element file Uri array, and null tells the page that nothing
            // was picked. The field is cleared so that a later result is not delivered twice.
            filePathCallback.onReceiveValue(filePath == null ? null : new Uri[]{Uri.fromFile(new File(filePath))});
            filePathCallback = null;
        }
    }

    public void setRelateActivity(HWYBrowserActivity activity) {
        this.relateActivity = activity;
    }

    public void setOnBrowserCallback(OnBrowserCallback callback) {
        this.callback = callback;
    }

    public void hideBrowserController() {
        controller.setVisibility(GONE);
    }

    public void showBrowserController() {
        controller.setVisibility(VISIBLE);
    }

    public WebView getWebView() {
        return webView;
    }

    public void goBack() {
        // The state is reported even when there is no history to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        if (callback != null) {
            callback.onChangeState(webView.canGoBack(), webView.canGoForward());
        }
    }

    public void loadUrl(String url) {
        post(() -> {
            message.setVisibility(GONE);
            webView.loadUrl(url);
        });
    }

    public void showLoading() {
        post(() -> {
            // Removes the listener that showError set, so the loading text cannot trigger a token
            // refetch.
            message.setOnClickListener(null);
            message.setText(LanguageUtils.getContent("hwy_browser_loading"));
            message.setVisibility(VISIBLE);
        });
    }

    /** The error with its code; touching it fetches the access token again */
    public void showError(int code, String description) {
        post(() -> {
            message.setText(LanguageUtils.getContent("hwy_browser_error") + "\n[" + code + "] " + description);
            message.setVisibility(VISIBLE);
            // The error stays visible until loadUrl or a finished page hides it. Each touch asks
            // for the token again.
            message.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onRefetchAccessToken();
                }
            });
        });
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // Answers a pending file request with null first, so the page is not left waiting on a
        // destroyed view.
        onResult(null);
        removeAllViews();
        webView.destroy();
    }
}
