/*
 * Shows a web page in a dialog over an Activity. It runs in one of two modes: a plain mode with
 * the BrowserLayout controller bar, or a skinned mode in which a HWYBrowserBG supplies a frame
 * image and size ratios that place the web area and the back and close buttons. openUrl either
 * loads a URL directly, or, when given parameters with a non-empty "roleid", stores them and calls
 * fetchAccessToken. That method sets up USdk, reads a token on a pool thread and reopens the URL
 * with token and identity query parameters appended. Because BrowserLayout is created in onCreate,
 * loading and lifecycle calls made before then only record mUrl or do nothing. Long-pressing an
 * image opens SaveImagePopupWindow, whose save callback downloads the image, registers it with the
 * media store and reports the outcome in a toast on the main thread.
 */
package com.gf.sdk.client.browser.widgets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.utils.ReflectUtil;
import com.gf.sdk.client.usdk.IUSdkCallback;
import com.gf.sdk.client.usdk.USdk;
import com.gf.sdk.client.utils.thread.ExecutorManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Browser extends Dialog implements View.OnLongClickListener, SaveImagePopupWindow.SaveImageCallback {
    public static final String TAG = "HWYBrowser_Browser";
    
    /** 
     * 获取AccessToken失败
     */
    public final static int ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED = -10000001;
    /**
     * Last URL given to either openUrl. The fetchAccessToken worker parses it as the base for the
     * token parameters, so openUrl(url, params) sets it before fetching. After a successful fetch
     * it holds the composed URL, so a later refetch starts from that URL and its existing query.
     */
    private String mUrl = null;
    /**
     * Activity used for inflating, resources, assets and permission requests; it must be an
     * Activity because startPermissionDialog needs one.
     */
    private Activity mContext;
    private int mProgressBarColor;
    private int mControllerBarColor;
    /**
     * Created once and never replaced. openUrl(url, params) clears and refills it, and
     * fetchAccessToken reads keys from it, so a refetch reuses the parameters from the last call.
     */
    private final Map<String, String> mUrlParams;
    private FrameLayout mRootLayout;
    private BrowserLayout mBrowserLayout;
    /**
     * Null selects plain mode (controller bar, full-height window, frame and buttons hidden);
     * non-null selects skinned mode, which drives the frame layout pass in onCreate.
     */
    private HWYBrowserBG browserBG;
    /**
     * Called only from onDestroy; dismissing the dialog alone never invokes it.
     */
    private HWYBrowserCloseCallback closeCallback;
    private ImageView mFrame;
    private ImageView close;
    private ImageView goback;
    private View mDialogView;
    private FrameLayout mContentLayout;
    //保存图片的弹框
    private SaveImagePopupWindow mSaveImagePopupWindow;
    /**
     * Window features are requested here because requestFeature has to precede setContentView,
     * which runs later in onCreate. ADJUST_PAN pans the window to the focused field instead of
     * resizing the web view when the keyboard opens.
     */
    public Browser(Activity context, int progressBarColor, int controllerBarColor, HWYBrowserCloseCallback closeCallback, HWYBrowserBG browserBG) {
        super(context);
        this.mContext = context;

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mProgressBarColor = progressBarColor;
        mControllerBarColor = controllerBarColor;
        mUrlParams = new HashMap<>();
        this.closeCallback = closeCallback;
        this.browserBG = browserBG;
    }

    /**
     * Both colours come from the resource named "hwy_primary_color", resolved at runtime through
     * ReflectUtil; there is no close callback and no background, so the dialog opens in plain
     * mode.
     */
    public Browser(Activity context) {
        this(context, context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")), context.getResources().getColor(ReflectUtil.getColorId(context, "hwy_primary_color")));
    }

    public Browser(Activity context, int progressBarColor, int controllerBarColor) {
        this(context, progressBarColor, controllerBarColor, null, null);
    }

    /**
     * Builds the view tree once the dialog is first shown. Because mBrowserLayout only exists
     * after this, openUrl, showError and the lifecycle forwarders do nothing to the page until it
     * has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (null != layoutParams) {
            // Centres the window so the fitted frame box computed below sits in the middle of the
            // screen.
            layoutParams.gravity = Gravity.CENTER;
        }
        //刘海屏全屏显示FLAG
        if (Build.VERSION.SDK_INT >= 28) {
            // Short-edges mode lets the window extend into a display cutout on API 28 and above,
            // matching the full-screen flags set in onStart.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        //加载布局
        mDialogView = LayoutInflater.from(mContext).inflate(ReflectUtil.getLayoutId(mContext, "hwy_browser_dialog"), null);
        // All view and layout ids are looked up by name through ReflectUtil rather than generated
        // R constants.
        mRootLayout = mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_root"));
        //背景处理
        ColorDrawable drawable = new ColorDrawable();
        // Dims the area behind the web content with black. The alpha is the HWYBrowserBG alpha
        // scaled to 0..255 and truncated, so 0.5 gives 127; without a background it is fixed at
        // 127.
        drawable.setColor(Color.BLACK);
        drawable.setAlpha(browserBG != null ? (int) (browserBG.getAlpha() * 255) : 127);
        getWindow().setBackgroundDrawable(drawable);

        mContentLayout = mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_content"));
        mFrame = mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_frame"));
        goback = mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_go_back"));
        close = mDialogView.findViewById(ReflectUtil.getViewId(mContext, "hwy_browser_dialog_close"));

        // The back button steps the web history; it is only shown in skinned mode, through
        // onChangeState below.
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBrowserLayout.goBack();
            }
        });
        // Closing only dismisses; closeCallback fires from onDestroy, not here.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The web container is created here rather than in the constructor, so nothing can load
        // into it before onCreate.
        mBrowserLayout = new BrowserLayout(mContext, mProgressBarColor, mControllerBarColor);

        // BrowserLayout reports page events through this callback: title and errors are only
        // logged, and close dismisses the dialog.
        mBrowserLayout.setOnBrowserCallback(new OnBrowserCallback() {
            @Override
            public void onReceiveTitle(String title) {
                Log.d(TAG, "onReceiveTitle: " + title);
            }

            @Override
            public void onReceivedError(int code, String description) {
                Log.d(TAG, "onReceivedError: [code: " + code + ", desc: " + description + "]");
            }

            @Override
            public void onClose() {
                dismiss();
            }

            // Reruns the whole token flow with the parameters held in mUrlParams.
            @Override
            public void onRefetchAccessToken() {
                fetchAccessToken();
            }

            // In plain mode the controller bar handles navigation, so the overlay back button is
            // only toggled when a background is set.
            @Override
            public void onChangeState(boolean canGoBack, boolean canGoForward) {
                if (browserBG != null) {
                    goback.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
                }
               
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onForward() {
            }

            @Override
            public void onRefresh() {

            }
        });
        // Skinned mode: the frame image replaces the controller bar, and the buttons are sized
        // from ratios of the fitted frame box.
        if (browserBG != null) {
            mBrowserLayout.hideBrowserController();

            // Posted to run later on the UI thread, after mContentLayout has been laid out,
            // because its width and height are read at the end to fit the frame.
            mBrowserLayout.post(new Runnable() {
                @Override
                public void run() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // One Options object is shared by all three images. With inJustDecodeBounds
                    // set, decodeResource and decodeFile only fill outWidth and outHeight, which
                    // are read after each image to get that image's pixel size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    if (browserBG.getFrameResid() != 0) {
                        mFrame.setVisibility(View.VISIBLE);
                        mFrame.setImageResource(browserBG.getFrameResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getFrameResid(), options);
                    } else if (browserBG.getFrameImgUri() != null) {
                        // The URI path picks the source. A path starting with "/android_asset/" or
                        // containing "/assets/" is opened from AssetManager using the text after
                        // that marker; for example "/android_asset/skin/frame.png" opens
                        // "skin/frame.png". Any other path is shown through setImageURI and
                        // measured with decodeFile, so it must be a readable file path.
                        mFrame.setVisibility(View.VISIBLE);
                        Uri uri = browserBG.getFrameImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1])) {
                                // Bounds-only decoding is switched off so decodeStream returns a
                                // real bitmap (still filling outWidth and outHeight), then
                                // switched back on for the next image.
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                mFrame.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/assets/")[1])) {
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                mFrame.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mFrame.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }
                    }
                    // The frame's pixel size sets the aspect ratio of the box fitted into
                    // mContentLayout below.
                    int frameWidth = options.outWidth;
                    int frameHeight = options.outHeight;

                    // The close image is handled the same way. If neither a resource nor a URI is
                    // set, options still hold the previous image's size, so closeWidth and
                    // closeHeight equal the frame's.
                    if (browserBG.getCloseResid() != 0) {
                        close.setVisibility(View.VISIBLE);
                        close.setImageResource(browserBG.getCloseResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getCloseResid(), options);
                    } else if (browserBG.getCloseImgUri() != null) {
                        close.setVisibility(View.VISIBLE);
                        Uri uri = browserBG.getCloseImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1])) {
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                close.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/assets/")[1])) {
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                close.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            close.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }

                    }

                    int closeWidth = options.outWidth;
                    int closeHeight = options.outHeight;

                    // Back image loading; its visibility is not set here but by onChangeState,
                    // according to whether the page can go back.
                    if (browserBG.getBackResid() != 0) {
                        goback.setImageResource(browserBG.getBackResid());
                        BitmapFactory.decodeResource(mContext.getResources(), browserBG.getBackResid(), options);
                    } else if (browserBG.getBackImgUri() != null) {
                        Uri uri = browserBG.getBackImgUri();
                        if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/android_asset/")[1])) {
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                goback.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri.getPath() != null && uri.getPath().contains("/assets/")) {
                            try (InputStream isBg = mContext.getAssets().open(uri.getPath().split("/assets/")[1])) {
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeStream(isBg, null, options);
                                options.inJustDecodeBounds = true;
                                goback.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goback.setImageURI(uri);
                            BitmapFactory.decodeFile(uri.getPath(), options);
                        }
                    }

                    // As with the close image, with no back source these keep the last measured
                    // size.
                    int backWidth = options.outWidth;
                    int backHeight = options.outHeight;
                    int layoutHeight = mContentLayout.getHeight();
                    int layoutWidth = mContentLayout.getWidth();

                    // Fits the frame's aspect ratio inside the content area. Frame 1000x500 (ratio
                    // 2.0) in 1080x1920 (0.5625): 2.0 is larger, so the height becomes 1080 / 2.0
                    // = 540 and the width stays 1080. Frame 500x1000 in 1920x1080: the width
                    // becomes 1080 * 0.5 = 540.
                    if (frameWidth * 1.0 / frameHeight > layoutWidth * 1.0 / layoutHeight) {
                        layoutHeight = (int) (layoutWidth / (frameWidth * 1.0 / frameHeight));
                    } else {
                        layoutWidth = (int) (layoutHeight * (frameWidth * 1.0 / frameHeight));
                    }
                    //frame 主要是用来指引webview范围和背景透明范围

                    //图片的缩放处理
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mContentLayout.getLayoutParams();
                    // The content area shrinks to the fitted box, so every later ratio is taken
                    // against that box and not the full screen.
                    frameLayoutParams.height = layoutHeight;
                    frameLayoutParams.width = layoutWidth;
                    mContentLayout.setLayoutParams(frameLayoutParams);

                    // The web area is inset by fractions of the box, so it covers the frame's
                    // opening. For example, a top ratio of 0.1 on a 540-pixel box gives a 54-pixel
                    // top margin.
                    int frameTopMargin = (int) (layoutHeight * browserBG.getFrameTopRatio());
                    int frameBottomMargin = (int)(layoutHeight * browserBG.getFrameBottomRatio());
                    int frameRightMargin = (int) (layoutWidth * browserBG.getFrameRightRatio());
                    int frameLeftMargin = (int) (layoutWidth * browserBG.getFrameLeftRatio());

                    //背景点击区域处理
                    FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) mBrowserLayout.getLayoutParams();
                    webViewParams.setMargins(frameLeftMargin, frameTopMargin, frameRightMargin, frameBottomMargin);
                    mBrowserLayout.setLayoutParams(webViewParams);

                    //返回按钮参数处理
                    FrameLayout.LayoutParams gobackParams = (FrameLayout.LayoutParams) goback.getLayoutParams();
                    // The back button is placed by top and left ratios. A non-zero height ratio
                    // makes it a square of side layoutHeight × ratio (0.08 × 540 = 43); with zero
                    // it keeps the decoded pixel size.
                    int backTopMargin = (int) (layoutHeight * browserBG.getBackTopRatio());
                    int backLeftMargin = (int) (layoutWidth * browserBG.getBackLeftRatio());
                    gobackParams.width = browserBG.getBackHeightRatio() != 0 ? (int) (layoutHeight * browserBG.getBackHeightRatio()) : backWidth;
                    gobackParams.height = browserBG.getBackHeightRatio() != 0 ? (int) (layoutHeight * browserBG.getBackHeightRatio()) : backHeight;
                    gobackParams.setMargins(backLeftMargin, backTopMargin, gobackParams.rightMargin, gobackParams.bottomMargin);

                    goback.setLayoutParams(gobackParams);


                    //关闭按钮参数处理
                    FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
                    // The close button is sized the same way, but its left and bottom margins are
                    // copied from the back button's while top and right come from its own ratios.
                    int closeTopMargin = (int) (layoutHeight * browserBG.getCloseTopRatio());
                    int closeRightMargin = (int) (layoutWidth * browserBG.getCloseRightRatio());
                    closeParams.width = browserBG.getCloseHeightRatio() != 0 ? (int) (layoutHeight * browserBG.getCloseHeightRatio()) : closeWidth;
                    closeParams.height = browserBG.getCloseHeightRatio() != 0 ? (int) (layoutHeight * browserBG.getCloseHeightRatio()) : closeHeight;
                    closeParams.setMargins(gobackParams.leftMargin, closeTopMargin, closeRightMargin, gobackParams.bottomMargin);
                    close.setLayoutParams(closeParams);
                    options.inJustDecodeBounds = false;
                }
            });
        } else {
            // Plain mode hides the frame and both overlay buttons and uses the BrowserLayout
            // controller bar instead.
            mFrame.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            goback.setVisibility(View.GONE);
            mBrowserLayout.showBrowserController();
        }

        // Index 0 puts the web container beneath any other children of mContentLayout in drawing
        // order.
        mContentLayout.addView(mBrowserLayout, 0);
        // The back key can cancel the dialog (after onKeyDown has had its chance to use web
        // history), but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(mDialogView);

        // Long presses on the WebView go to onLongClick, which opens the save popup for images.
        mBrowserLayout.getWebView().setOnLongClickListener(this);
        mSaveImagePopupWindow = new SaveImagePopupWindow(this);
    }

    /**
     * Each time the dialog starts, hides the status and navigation bars; the sticky immersive flag
     * brings them back only briefly after a swipe. Skinned mode sets the window height to the
     * display height in pixels, while plain mode uses MATCH_PARENT.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int  height = getContext().getResources().getDisplayMetrics().heightPixels;
        mContext.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        height = browserBG == null ? WindowManager.LayoutParams.MATCH_PARENT : height;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
	}

	public BrowserLayout getBrowserLayout() {
		return mBrowserLayout;
	}

	/**
	 * The back key first steps back through web history and is consumed while history remains;
	 * only when the page cannot go back does it fall through, and the default handling cancels the
	 * dialog.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBrowserLayout != null && mBrowserLayout.getWebView() != null && mBrowserLayout.getWebView().canGoBack()) {
                mBrowserLayout.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示错误信息，一个按钮可以重新获取AccessToken
     *
     * @param code 错误码
     * @param description 错误描述
     */
    private void showError(int code, String description) {
        // Does nothing before onCreate has created the layout.
        if (mBrowserLayout != null) {
            mBrowserLayout.showError(code, description);
        }
    }

    /**
     * 展示加载状态
     */
    private void showLoading() {
        if (mBrowserLayout != null) {
            mBrowserLayout.showLoading();
        }
    }

    /**
     * 直接打开给定的URL，URL可以是HTTP也可以是HTTPS
     *
     * @param url 要打开的URL
     */
    public void openUrl(String url) {
        // Stores the URL even when the layout does not exist yet. It is also called from the
        // fetchAccessToken worker with the composed URL, which then replaces mUrl.
        mUrl = url;

        if (mBrowserLayout != null) {
            //noinspection ConstantConditions
            mBrowserLayout.loadUrl(url);
        }
    }

    /**
     * 在URL后面拼接鉴权信息，打开此URL
     *
     * @param url    要打开的URL
     * @param params URL的拼接参数
     */
    public void openUrl(String url, Map<String, String> params) {
        // Takes the token path only when params is non-empty and has a non-empty "roleid". For
        // example, {"roleid": ""} loads url directly and ignores the other entries.
        mUrl = url;

        if (params == null || params.isEmpty() || (params.get("roleid") == null || TextUtils.isEmpty(params.get("roleid")))) {
            openUrl(url);
        } else {
            mUrlParams.clear();
            mUrlParams.putAll(params);
            fetchAccessToken();
        }
    }

    /**
     * 获取鉴权信息，然后拼接在URL显示给用户
     */
    private void fetchAccessToken() {
        //获取AccessToken失败的时候需要提示用户打开失败
        showLoading();

        // An empty parameter map shows the error with ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED; the
        // same code is used for token expiry and for an empty token, so all three look alike on
        // screen.
        if (mUrlParams == null || mUrlParams.isEmpty()) {
            showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, "parameters is null");
            return;
        }

        String uuid = mUrlParams.get("uuid");
        String token = mUrlParams.get("token");
        String appid = mUrlParams.get("appid");
        String channelId = mUrlParams.get("channelid");
        String productId = mUrlParams.get("productid");
        String rzType  = mUrlParams.get("rzType");
        String uid = mUrlParams.get("uid");
        String headUrl = mUrlParams.get("headurl");
        String roleName = mUrlParams.get("rolename");
        String roleIdText = mUrlParams.get("roleid");
        String sex = mUrlParams.get("sex");
        String serverIdText = mUrlParams.get("serverid");
        String mac = mUrlParams.get("mac");
        String model = mUrlParams.get("model");
        // The device model is used when no "model" parameter is given.
        if (model == null || TextUtils.isEmpty(model))
            model = android.os.Build.MODEL;
        String sdkVersion = mUrlParams.get("sdkv");
        String ycuid = mUrlParams.get("ycuid");
        String os = mUrlParams.get("os");
        long birth = 0l;
        String birthText = mUrlParams.get("birth");
        String version = mUrlParams.get("version");

        // Defaults used when a value is missing: appId -1, roleId, serverId and the "birth" value
        // 0.
        int appId = -1;
        long roleId = 0l;
        long serverId = 0l;
        try {
            // All four parses share one try, so a non-numeric value stops the rest. For example,
            // appid "abc" throws on the first line, leaving appId at -1 and roleId, serverId and
            // birth at 0 even when their strings are valid.
            appId = Integer.parseInt((appid != null && !TextUtils.isEmpty(appid)) ? appid : "-1");
            roleId = Long.parseLong((roleIdText == null || TextUtils.isEmpty(roleIdText)) ? "0" : roleIdText);
            serverId = Long.parseLong((serverIdText == null || TextUtils.isEmpty(serverIdText)) ? "0" : serverIdText);
            birth = Long.parseLong((birthText == null || TextUtils.isEmpty(birthText)) ? "0" : birthText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The channel defaults to an empty string. The user id passed is "ycuid", falling back to
        // "uid" when ycuid is null or empty. USdk reports token expiry through the callback, which
        // shows the error.
        USdk.getInstance().init(appId
                , (channelId == null || TextUtils.isEmpty(channelId)) ? "" : channelId, token, uuid, TextUtils.isEmpty(ycuid) ? uid : ycuid, productId, rzType,
                new IUSdkCallback() {
                    @Override
                    public void onAccessTokenExpired(int code, String message) {
                        Log.d(TAG, "onAccessTokenExpired: [code: " + code + ",msg:" + message + "]");
                        showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, message);
                    }
                });
        // The "version" parameter, or a fixed default literal when it is absent, is passed in two
        // argument positions. The OS string defaults to "Android" followed by the release version.
        USdk.getInstance().setAutoRegister(roleName, sex, birth, (version != null
                && !TextUtils.isEmpty(version) ? version : "1.7.0.5"),
                (os != null && !TextUtils.isEmpty(os) ? os : "Android" + android.os.Build.VERSION.RELEASE),
                roleId, serverId,
                (version != null && !TextUtils.isEmpty(version) ? version : "1.7.0.5"),
                headUrl, mac);
        // The token is read on the ExecutorManager pool instead of the calling thread; success
        // ends in openUrl with the composed URL.
        ExecutorManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String accessToken = USdk.getInstance().getAccessToken();
                long hwyUid = USdk.getInstance().getHwyUid();
                String oprid = USdk.getInstance().getOprId();

                // An empty token shows the error instead of loading, so the page is never opened
                // without a token.
                if (accessToken == null || TextUtils.isEmpty(accessToken)) {
                    showError(ERROR_CODE_ACCESS_TOKEN_FETCH_FAILED, "access token fetch failed");
                } else {
                    Uri uri = Uri.parse(mUrl);
                    StringBuffer sbUrl = new StringBuffer();
                    // Rebuilds the URL as scheme, authority and path, dropping any fragment, then
                    // re-adds each existing query name with its first value. Names repeated in the
                    // original query keep only their first value.
                    sbUrl.append(uri.getScheme()).append("://").append(uri.getAuthority()).append(uri.getPath()).append("?");
                    Set<String> paramNames = uri.getQueryParameterNames();
                    int i = 0;
                    if (paramNames.size() > 0) {
                        for (String paramName : paramNames) {
                            if (i > 0) {
                                sbUrl.append("&");
                            }
                            sbUrl.append(paramName).append("=").append(uri.getQueryParameter(paramName));
                            i++;
                        }
                        // The joining "&" is added only after existing parameters, so a URL with
                        // no query becomes "path?appid=…".
                        sbUrl.append("&");
                    }
                    // appid comes from the parameters when present, otherwise from USdk. Token,
                    // oprid, the USdk uid, mac and a fixed SDK version literal follow in that
                    // order.
                    sbUrl.append("appid=").append(appid != null && appid.length() > 0 ?
                            appid : String.valueOf(USdk.getInstance().getAppId()));
                    sbUrl.append("&token=").append(accessToken)
                            .append("&oprid=").append(oprid)
                            .append("&uid=").append(String.valueOf(hwyUid))
                            .append("&mac=").append(mac)
                            .append("&sdk_version=").append("1.7.0.5");

                    String url = sbUrl.toString().trim();
                    // 日志中隐藏AccessToken
                    Log.d(TAG, "zlz url ---> " + url.replace(accessToken, "***"));
                    openUrl(url);
                }
            }
        });
    }

    /**
     * 生命周期：onResume
     */
    public void onResume() {
        // Dialog has no activity lifecycle and nothing in this class calls these forwarders, so
        // the host Activity must call onResume, onPause and onDestroy itself.
        if (mBrowserLayout != null) {
            mBrowserLayout.onResume();
        }
    }

    /**
     * 生命周期：onPause
     */
    public void onPause() {
        if (mBrowserLayout != null) {
            mBrowserLayout.onPause();
        }
    }

    /**
     * 生命周期：onDestroy
     */
    public void onDestroy() {
        // Releases the browser layout, then runs closeCallback if one was given; this is the only
        // place the callback fires.
        if (mBrowserLayout != null) {
            mBrowserLayout.onDestroy();
        }
        Log.d(TAG, "onDestroy -------> Browser.closeCallback is null : " + (closeCallback == null));
        if (closeCallback != null) {
            Log.d(TAG, "closeCallback ");
            closeCallback.close();
        }

    }

    /**
     * After dismissing, clears the dim and blur window flags.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    /**
     * Returns true only when showPopup consumed the press. Exceptions are caught and yield false,
     * which lets the WebView's default long-press handling run.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        try {
            WebView.HitTestResult result = mBrowserLayout.getWebView().getHitTestResult();
            if (null == result) {
                handled = false;
            } else {
                if (showPopup(result)) {
                    handled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    /**
     * Acts only on image hit results. It returns true for IMAGE_TYPE even when the URL is null, so
     * such a press is consumed without showing a popup; all other types return false.
     */
    private boolean showPopup(Object object) {
        String url;
        int type;
        if (object instanceof WebView.HitTestResult) {
            WebView.HitTestResult result = (WebView.HitTestResult) object;
            type = result.getType();
            url = result.getExtra();
        } else {
            return false;
        }
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                if (null != url) {

                    //显示PopuWindow菜单选择
                    mSaveImagePopupWindow.showAtLocation(getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                    // The URL and the callback are set after showing; the popup's save action
                    // calls back into save with that URL.
                    mSaveImagePopupWindow.setImageUrl(url);
                    mSaveImagePopupWindow.setCallback(this);
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void save(final String imageUrl) {
        // Without write permission it requests the permission and closes the popup. Nothing
        // retries after the user grants it, so a new long-press is needed.
        final String[] PERMISSIONS_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (lacksPermissions(mContext, PERMISSIONS_STORAGE)) //没有权限
        {
            startPermissionDialog(mContext, PERMISSIONS_STORAGE); //动态申请权限
            mSaveImagePopupWindow.dismiss();
            return;
        } else {
            // Creates one directory level under the external storage root with mkdir, which does
            // not create missing parents.
            File dir = new File(Environment.getExternalStorageDirectory(), "youxin"); //创建文件夹
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file name is the current millisecond time plus ".jpg", whatever the image's
            // actual format.
            final String fileName = System.currentTimeMillis() + ".jpg";
            final File file = new File(dir, fileName);
            // Downloads on a new thread, copying 1024-byte chunks into the file. Success or any
            // exception is handed to result, which hops to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(imageUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        InputStream inputStream = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file.getAbsolutePath());
                        int len;
                        byte[] buffer = new byte[1024];
                        while ((len = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                        out.close();
                        inputStream.close();

                        String content = "保存成功";
                        result(content, true, file, fileName);
                    } catch (Exception e) {
                        String content = "保存失败";
                        result(content, false, null, null);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * 判断是否缺少权限
     */
    boolean lacksPermissions(Context context,String... permissions) {
        // True as soon as any one permission is denied; an empty list gives false.
        for (String permission : permissions) {
            if (lacksPermission(context,permission))
                return true;
        }
        return false;
    }

    /**
     * Compares checkSelfPermission with PERMISSION_DENIED; any other result counts as granted.
     */
    boolean lacksPermission(Context context,String permission) {
        return ContextCompat.checkSelfPermission(context,permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Requests with code 0; this class does not handle the permission result.
     */
    void startPermissionDialog(Activity activity,String... permissions){

            ActivityCompat.requestPermissions(activity,permissions,0);

    }
    /**
     * On success, inserts the downloaded file into MediaStore and resolves the inserted row's file
     * path. If that path exists, the media scan is sent for it and the downloaded copy is deleted.
     * If the insert returns null or the resolved path ("" on lookup failure) does not exist, the
     * downloaded file is kept and scanned instead. The popup is dismissed in every case.
     */
    private void result(String content, final boolean success, final File file, final String fileName) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    try {
                        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                file.getAbsolutePath(), fileName, null);
                        // 最后通知图库更新
                        if (path != null) {
                            path = getFilePathByContentResolver(getContext(),Uri.parse(path));
                            if (!new File(path).exists()) {
                                path = file.getPath();
                            }
                        } else {
                            path = file.getPath();
                        }
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                        if (!path.equals(file.getPath())) {
                            file.delete();
                        }
                        Toast.makeText(getWindow().getContext(), content, Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getWindow().getContext(), content, Toast.LENGTH_SHORT).show();
                }
                mSaveImagePopupWindow.dismiss();
            }
        });
    }
    /**
     * Returns the DATA column when the query yields exactly one row, and "" when there are zero or
     * several rows, the column is missing or anything throws, including the
     * IllegalArgumentException raised for a null cursor. It returns null only for a null uri.
     */
    private String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, null, null, null, null);
            if (c == null) {
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }
            try {
                // Both a wrong row count and a failed move fall through to the final "" return;
                // the cursor is closed in the finally block either way.
                if ((c.getCount() != 1) || !c.moveToFirst()) {
                } else {
                    return c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
