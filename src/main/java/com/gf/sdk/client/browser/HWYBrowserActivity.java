/*
 * Hosts an in-app browser as a translucent activity. startIntent keeps the parcel's close callback
 * in a static field and packs the parcel, orientation and background into the intent; onCreate
 * unpacks them, shows the Browser dialog, sends a one-off statistics GET on a background thread
 * and opens the URL. While the activity lives it observes HWYObservable red-dot changes, turns
 * them into JSON and hands them on the main thread to the page's "onRecvRedDot" handler; onDestroy
 * unsubscribes and puts back the longer polling period. File, gallery and camera requests from the
 * page pass a runtime permission check, then startActivityForResult, and every outcome (success,
 * cancel, denial or exception) ends in parseResult, with null on failure.
 */
package com.gf.sdk.client.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.gf.sdk.client.browser.bridge.BridgeWebView;
import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.model.BrowserParcel;
import com.gf.sdk.client.browser.model.HWYRedDot;
import com.gf.sdk.client.browser.permission.Permissions4M;
import com.gf.sdk.client.browser.permission.wrapper.ListenerWrapper;
import com.gf.sdk.client.browser.task.HWYObservable;
import com.gf.sdk.client.browser.utils.ImageCaptureUtils;
import com.gf.sdk.client.browser.utils.LanguageUtils;
import com.gf.sdk.client.browser.widgets.Browser;
import com.gf.sdk.client.usdk.USdk;
import com.gf.sdk.client.utils.exception.UploadLogger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class HWYBrowserActivity extends Activity {
    private static final String TAG = "HWYBrowser_" + HWYBrowserActivity.class.getName();

    private Browser mBrowser;
    /**
     * Bound to the main looper, so whatever thread the observer is notified on, the WebView call
     * runs on the UI thread; message code 1001 carries the JSON string under the "result" key.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                Bundle data = msg.getData();
                String res = data.getString("result");
                Log.d(TAG, "handleMessage: red dot  for browser ****************** result : " + res);
                Log.d(TAG, "handleMessage: thread : " + Thread.currentThread());
                ((BridgeWebView) mBrowser.getBrowserLayout().getWebView()).callHandler("onRecvRedDot", res, null);
            }
        }
    };

    /**
     * Flattens the red-dot store into key to "status" value before JSON encoding, e.g. {"mail":
     * {"status": 1, ...}} becomes {"mail":1}; a null or empty store still produces "{}" and a
     * message is still posted.
     */
    private Observer redDotObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

            Map<String, Object> hashMap = new HashMap<>();
            Map<String, Map<String, Long>> all = HWYRedDot.getInstance().getAll();
            if (all != null && all.size() > 0) {
                for (Map.Entry<String, Map<String, Long>> entry : all.entrySet()) {
                    hashMap.put(entry.getKey(), entry.getValue().get("status"));
                }
            }

            String result = new JSONObject(hashMap).toString();
            Log.d(TAG, "update: red dot  for browser ****************** result : " + result);
            Log.d(TAG, "update: thread : " + Thread.currentThread());

            Message msg = new Message();
            msg.what = 1001;
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);

            // mHandler is assigned at construction and never cleared in this class, so the check
            // only guards against a null field.
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    };


    /**
     * 启动HWYBrowser
     *
     * @param context            AndroidContext
     * @param browserParcel      HWYBrowser启动参数
     * @param screenOrientation  HWYBrowser屏幕方向
     * @param browserBG          HWYBrowser顶层悬浮窗布局背景
     */
    public static void startIntent(Context context, BrowserParcel browserParcel
            , HWYConstant.Orientation screenOrientation, HWYBrowserBG browserBG) {
        Log.d(TAG, "startIntent -------> BrowserParcel.closeCallback is null : " + (browserParcel.closeCallback == null));
        // onCreate prefers the callback carried by the unparcelled BrowserParcel and falls back to
        // this static copy; being static, the most recent startIntent call overwrites it.
        closeCallback = browserParcel.closeCallback;
        Intent intent = new Intent(context, HWYBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", browserParcel);

        intent.putExtras(bundle);
        // browserBG is read back with getParcelable and orientation with getSerializable in
        // onCreate, so the extra keys here must match those reads.
        intent.putExtra("browserBG", browserBG);

        intent.putExtra("orientation", screenOrientation);

        context.startActivity(intent);
    }

    private static HWYBrowserCloseCallback closeCallback;

    /**
     * Request codes let onActivityResult tell camera, image-picker and any-file results apart; the
     * permission codes further down use a separate 2xx range.
     */
    private static final int REQ_IMG_PICKER = 100;
    private static final int REQ_IMG_CAPTURE = 101;
    private static final int REQ_FILE_PICKER = 102;
    private ImageCaptureUtils mImageCaptureUtils;

    /**
     * Holds the camera target file across activity recreation so a capture result can still be
     * located after onRestoreInstanceState.
     */
    private File mRestorePhotoFile;
    private static final String EXTRA_RESTORE_PHOTO = "extra_restore_photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden on entry and resizes the window when it opens, so page
        // inputs are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Initialised before the extras check because onActivityResult, openCamera and the
        // instance-state methods all rely on it.
        mImageCaptureUtils = ImageCaptureUtils.getInstance();
        mImageCaptureUtils.init(this);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no BrowserParcel to show, so the activity closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        final BrowserParcel browserParcel = bundle.getParcelable("args");
        Log.d(TAG, "onCreate -------> BrowserParcel.closeCallback is null : " + (browserParcel.closeCallback == null));
        Log.d(TAG, "onCreate -------> HWYBrowserActivity.closeCallback is null : " + (closeCallback == null) + "  HWYBrowserActivity.closeCallback = " + closeCallback);

        /**
         * 方向
         */
        HWYConstant.Orientation screenOrientation = null;
        // Only LANDSCAPE and PORTRAIT force an orientation; a missing extra or any other value
        // leaves the system default.
        if (bundle.containsKey("orientation")) {
            screenOrientation = (HWYConstant.Orientation) bundle.getSerializable("orientation");
        }
        if (screenOrientation != null) {
            if (screenOrientation == HWYConstant.Orientation.LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (screenOrientation == HWYConstant.Orientation.PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        HWYBrowserBG browserBG = bundle.getParcelable("browserBG");
        //判断是全屏还是非全屏
        boolean isFullScreen = browserBG != null && browserBG.isFullScreen();
        // The background object decides full-screen; with no background the non-full-screen
        // translucent theme is used.
        setTheme(isFullScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);

        // The parcel's own callback wins; the static one set in startIntent is the fallback when
        // the parcel arrives without it.
        mBrowser = new Browser(this, browserParcel.progressBarColor, browserParcel.controllerBarColor,
                browserParcel.closeCallback != null ? browserParcel.closeCallback : closeCallback, browserBG);

        // Closing the browser dialog finishes the activity, which in turn runs onDestroy and its
        // cleanup.
        mBrowser.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HWYBrowserActivity.this.finish();
            }
        });

        mBrowser.show();
        // Links the browser layout back to this activity after show(), so the layout can reach
        // this activity's picker and camera methods.
        mBrowser.getBrowserLayout().setRelateActivity(this);

        // Runs on a separate thread because Android forbids network I/O on the main thread; any
        // failure is only printed and does not affect the browser.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The user id is "ycuid" when present and non-empty, otherwise "uid"; e.g.
                    // ycuid "" and uid "42" give p=42. The target URL is URL-encoded into the au
                    // parameter.
                    String url = String.format("https://gc2.stats.example/_e.gif?p=%s&m=%s&si=hwy_android&a=0&th=%s&ep=webView&au=%s", (browserParcel.params.get("ycuid")!=null&&!browserParcel.params.get("ycuid").equals(""))?browserParcel.params.get("ycuid"):browserParcel.params.get("uid"), browserParcel.params.get("mac"), browserParcel.params.get("appid"), URLEncoder.encode(browserParcel.url, "UTF-8"));
                    conn = (HttpURLConnection) (new URL(url)).openConnection();
                    conn.setRequestMethod("GET");

                    conn.connect();
                    // Only 200 is logged as success, and the body is never read.
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {
                        Log.d(TAG, "onCreate -------> gc success : " + url);
                    } else {
                        Log.d(TAG, "onCreate -------> gc fail : " + url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }.start();

        // Sets the login flag for as long as the browser is open; onDestroy clears it.
        USdk.getInstance().isLogin = true;
        USdk.getInstance().startLoginAnalysis();

        mBrowser.openUrl(browserParcel.url, browserParcel.params);

        /*订阅红点状态*/
        HWYObservable.getInstance().addObserver(redDotObserver);

        // Together with the subscription above, red-dot polling runs every 15000 ms while this
        // activity is alive, and each result reaches the page through redDotObserver; onDestroy
        // restores 600000 ms.
        HWYBrowser.period = 15000L;
        HWYBrowser.getInstance().startRedDotTask(browserParcel.params); // 获取红点后直接回调给h5
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the pre-created camera file so a capture that outlives this instance can still be
        // read in onActivityResult.
        super.onSaveInstanceState(bundle);
        if (mImageCaptureUtils != null) {
            mRestorePhotoFile = ImageCaptureUtils.getInstance().getPhoto();
            if (mRestorePhotoFile != null) {
                bundle.putSerializable(EXTRA_RESTORE_PHOTO, mRestorePhotoFile);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mImageCaptureUtils != null) {
            // The key may be absent, in which case null is passed to setPhoto.
            mRestorePhotoFile = (File) savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
            mImageCaptureUtils.setPhoto(mRestorePhotoFile);
        }
    }

    /**
     * Key events such as Back go to the browser first; super is used only if the browser was never
     * created.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBrowser != null) {
            return mBrowser.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBrowser != null) {
            mBrowser.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBrowser != null) {
            mBrowser.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer and any update it already queued stops red-dot updates reaching a
        // destroyed browser; the period and login flag are reset to their values outside the
        // browser.
        super.onDestroy();
        if (mBrowser != null) {
            mBrowser.onDestroy();
        }
        /*反订阅红点状态*/
        HWYObservable.getInstance().deleteObserver(redDotObserver);
        mHandler.removeMessages(1001);

        HWYBrowser.period = 600000L;

        USdk.getInstance().isLogin = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, including a user cancel, still reports null so the page's pending
        // chooser is settled.
        if (resultCode != Activity.RESULT_OK) {
            parseResult(null); // parse empty result when resultCode != RESULT_OK, which means request may be cancelled.
            return;
        }

        String fileUrl = null;
        switch (requestCode) {
            // The camera writes to the file prepared by ImageCaptureUtils, so the path comes from
            // that file rather than from the returned intent.
            case REQ_IMG_CAPTURE:
                if (mImageCaptureUtils != null && mImageCaptureUtils.getPhoto() != null) {
                    fileUrl = mImageCaptureUtils.getPhoto().getAbsolutePath();
                }
                break;
            case REQ_IMG_PICKER:
            case REQ_FILE_PICKER:
                // Converts the picked content URI to a file path; any failure is uploaded and
                // reported to the page as null.
                try {
                    String[] results = mImageCaptureUtils.uriToPath(this, new Uri[]{mImageCaptureUtils.getPictureUri(this, data)});
                    fileUrl = (results != null && results.length > 0) ? results[0] : null;
                } catch (Exception e) {
                    UploadLogger.getInstance().upload(e);
                    fileUrl = null;
                }
                break;

            default:
                break;
        }
        // Unknown request codes fall through with fileUrl still null, so the page still gets a
        // result.
        parseResult(fileUrl);

    }

    /**
     * The only route from a chooser outcome back to the page; it does nothing if the browser or
     * its layout is gone.
     */
    private void parseResult(String fileUrl) {
        if (mBrowser != null && mBrowser.getBrowserLayout() != null) {
            mBrowser.getBrowserLayout().onResult(fileUrl);
        }
    }

    public static final int REQ_RTP_CAMERA = 201;
    public static final int REQ_RTP_READ = 202;

    /**
     * Needs read permission before opening the any-file picker; a denial shows the gallery-failure
     * text and reports null.
     */
    public void openFileChooser() {
        requestReadPermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                pickFile();
            }

            @Override
            public void permissionDenied(int i) {
                Log.e(TAG, " openFileChooser permissionDenied: " + LanguageUtils.getContent("hwy_tips_open_gallery_failed"));
                Toast.makeText(HWYBrowserActivity.this, LanguageUtils.getContent("hwy_tips_open_gallery_failed"), Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {
                Log.d(TAG, "requestWritePermission permissionRationale: i = " + i);
            }
        });
    }

    public void pickFile() {
        try {
            startActivityForResult(mImageCaptureUtils.getPickIntentWithMimeType("*/*"), REQ_FILE_PICKER);  // */* to support any file type
        } catch (Exception e) {
            Toast.makeText(this, LanguageUtils.getContent("hwy_tips_open_file_chooser_failed"), Toast.LENGTH_SHORT).show();
            parseResult(null);
        }
    }

    /**
     * Same permission flow as openFileChooser, but restricted to images through pickImage.
     */
    public void openGallery() {
        requestReadPermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                pickImage();
            }

            @Override
            public void permissionDenied(int i) {
                Log.e(TAG, " openGallery permissionDenied: " + LanguageUtils.getContent("hwy_tips_open_gallery_failed"));
                Toast.makeText(HWYBrowserActivity.this, LanguageUtils.getContent("hwy_tips_open_gallery_failed"), Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {
                Log.d(TAG, "requestWritePermission permissionRationale: i = " + i);
            }
        });
    }

    private void pickImage() {
        try {
            startActivityForResult(mImageCaptureUtils.getPickIntentWithMimeType("image/*"), REQ_IMG_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, " pickImage : " + LanguageUtils.getContent("hwy_tips_open_gallery_failed"));
            Toast.makeText(this, LanguageUtils.getContent("hwy_tips_open_gallery_failed"), Toast.LENGTH_SHORT).show();
            parseResult(null);
        }
    }

    /**
     * Checks for camera hardware and a target photo file before asking for permission, so no
     * prompt appears when capture cannot work.
     */
    public void openCamera() {
        final String hwy_tips_open_camera_failed = LanguageUtils.getContent("hwy_tips_open_camera_failed");
        if (!mImageCaptureUtils.hasCamera(this)) {
            Log.e(TAG, "openCamera: no Camera  " + hwy_tips_open_camera_failed);
            Toast.makeText(HWYBrowserActivity.this, hwy_tips_open_camera_failed, Toast.LENGTH_SHORT).show();
            parseResult(null);
            return;
        }
        File photo = mImageCaptureUtils.getPhoto();
        if (photo == null) {
            Log.e(TAG, "openCamera: [getPhoto] is null " + hwy_tips_open_camera_failed);
            Toast.makeText(HWYBrowserActivity.this, hwy_tips_open_camera_failed, Toast.LENGTH_SHORT).show();
            parseResult(null);
            return;
        }
        requestCameraPermission(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int i) {
                captureImage();
            }

            @Override
            public void permissionDenied(int i) {
                Log.e(TAG, "openCamera: permissionDenied  i " + i + " : " + hwy_tips_open_camera_failed);
                Toast.makeText(HWYBrowserActivity.this, hwy_tips_open_camera_failed, Toast.LENGTH_SHORT).show();
                parseResult(null);
            }

            @Override
            public void permissionRationale(int i) {
                Log.d(TAG, "requestCameraPermission permissionRationale: i = " + i);
            }
        });
    }

    private void captureImage() {
        try {
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.fromFile(mImageCaptureUtils.getPhoto());
            } else {
                // The authority is the package name plus ".HWYBrowserProvider" and must match the
                // provider declared in the manifest, otherwise getUriForFile throws and the catch
                // reports null.
                imageUri = HWYBrowserFileProvider.getUriForFile(this, getPackageName() + ".HWYBrowserProvider", mImageCaptureUtils.getPhoto());
            }
            Intent captureIntent = mImageCaptureUtils.getCaptureIntent(imageUri);
            startActivityForResult(captureIntent, REQ_IMG_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            parseResult(null);
            String tips = LanguageUtils.getContent("hwy_tips_open_camera_failed");
            Log.e(TAG, "captureImage: " + tips);
            Toast.makeText(HWYBrowserActivity.this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * READ_MEDIA_IMAGES is chosen only when both the device and the app's targetSdkVersion are
     * TIRAMISU or newer; e.g. an app targeting 32 on an Android 13 device still asks for
     * READ_EXTERNAL_STORAGE.
     */
    public static String getReadPermission(Context context) {
        String permissionStr = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissionStr = Manifest.permission.READ_MEDIA_IMAGES;
        }
        return permissionStr;
    }

    /**
     * Builds a single-permission request through Permissions4M; the listener receives granted,
     * denied or rationale for REQ_RTP_READ.
     */
    private void requestReadPermission(ListenerWrapper.PermissionRequestListener listener) {
        Permissions4M.get(this).requestPermissions(getReadPermission(this))
                .requestCodes(REQ_RTP_READ)
                .requestPageType(1)
                .requestListener(listener)
                .request();
    }

    /**
     * Same builder as the read request but for CAMERA under REQ_RTP_CAMERA.
     */
    private void requestCameraPermission(ListenerWrapper.PermissionRequestListener listener) {
        Permissions4M.get(this).requestPermissions(Manifest.permission.CAMERA)
                .requestCodes(REQ_RTP_CAMERA)
                .requestPageType(1)
                .requestListener(listener)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's permission result to Permissions4M, which dispatches it to the
        // listener registered for that request code; without this the listeners above are never
        // called.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
