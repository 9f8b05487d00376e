/*
 * Prepares and launches an in-app browser activity for a URL through one process-wide instance.
 * The constructor loads localized message strings into LanguageUtils.languageAll. init clears the
 * shared parameter map, registers an observer with HWYObservable and restarts a periodic
 * HWYTimerTask. openUrl normalizes the URL with generateUrl and rebuilds the parameter map with
 * fillData from caller extras and device data. It can also build an HWYBrowserBG frame from a map
 * or a JSON file, then starts HWYBrowserActivity on the main thread. destroy removes every
 * observer and cancels the timers; init and openUrl guard the parameter map with the instance
 * lock.
 */
package com.gf.sdk.client.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.gf.sdk.client.browser.HWYConstant.Orientation;
import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;
import com.gf.sdk.client.browser.frame.HWYBrowserBG;
import com.gf.sdk.client.browser.model.BrowserParcel;
import com.gf.sdk.client.browser.task.HWYObservable;
import com.gf.sdk.client.browser.task.HWYTimer;
import com.gf.sdk.client.browser.task.HWYTimerTask;
import com.gf.sdk.client.browser.utils.LanguageUtils;
import com.gf.sdk.client.browser.utils.ReflectUtil;
import com.gf.sdk.client.browser.utils.WebAddress;
import com.gf.sdk.client.utils.exception.UploadLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONObject;

public class HWYBrowser {

    /**
     * Public alias for HWYConstant's LANDSCAPE value, so callers can pass an orientation without
     * importing HWYConstant.
     */
    public static final HWYConstant.Orientation LANDSCAPE = HWYConstant.Orientation.LANDSCAPE;

    /**
     * VERTICAL maps to the PORTRAIT constant, so the two names mean the same orientation.
     */
    public static final HWYConstant.Orientation VERTICAL = HWYConstant.Orientation.PORTRAIT;

    /**
     * 默认url
     */
    public static final String HWY_URL = "http://www.gamehub.example/";

    /**
     * The tag is the "HWYBrowser_" prefix followed by the fully qualified class name.
     */
    private static final String TAG = "HWYBrowser_" + HWYBrowser.class.getName();

    /**
     * 默认语言
     */
    public static HWYConstant.language defaultLanguage = HWYConstant.language.CN;

    /**
     * Holds the callback from the most recent openUrl call; every call overwrites it, including
     * with null, so only one callback is live at a time.
     */
    private  HWYBrowserCloseCallback closeCallback;

    /**
     * Bound to the main looper whatever thread constructs the singleton, so posted launches always
     * run on the UI thread.
     */
    private final Handler mHandler;

    /**
     * Shared across calls: init clears it and fillData rebuilds it; both do so under the instance
     * lock.
     */
    private Map<String, String> mParameterMap;

    public static final String BUILD_VERSION = "1.7.0";

    /**
     * Static, so it is shared by every caller. Each startRedDotTask call appends one timer, and
     * both startRedDotTask and destroy cancel every timer it holds.
     */
    public final static List<HWYTimer> task = new ArrayList<>();

    /**
     * Ten minutes, i.e. 10 * 60 * 1000 = 600000 ms. It is read when a timer is scheduled, so a new
     * value only takes effect on the next startRedDotTask call.
     */
    public static long period = 10 * 60 * 1000L;


    /**
     * Returns the live map itself without taking the lock, so a reader may see it while openUrl or
     * init is rewriting it.
     */
    public Map<String, String> getParameterMap() {
        return mParameterMap;
    }

    /**
     * 静态内部类持有单例
     * */
    private static class HwyBrowserHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and JVM class
         * initialization makes that creation happen once even with concurrent callers.
         */
        private static final HWYBrowser INSTANCE = new HWYBrowser();
    }

    /**
     * Every call returns the same instance, so the constructor's work runs once per process.
     */
    public static HWYBrowser getInstance() {
        return HwyBrowserHolder.INSTANCE;
    }

    private HWYBrowser() {
        Log.i(TAG, "BuildConfig VERSION_NAME :1.7.0.5");
        // Created here rather than in openUrl so every launch posts to the same main-thread
        // handler.
        mHandler = new Handler(Looper.getMainLooper());
        mParameterMap = new HashMap<>();

        // Thirty entries go into the static map: six message names, each with one of the suffixes
        // CN, TW, EN, JP and KR.
        LanguageUtils.languageAll.put("hwy_browser_loading_CN", "正在努力加载中...");
        LanguageUtils.languageAll.put("hwy_browser_error_CN", "咦?页面打不开了,再刷新下试试");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_CN", "打开相机失败");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_CN", "打开相册失败");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_CN", "打开文件管理器失败");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_CN", "图片路径不存在");

        LanguageUtils.languageAll.put("hwy_browser_loading_TW", "正在努力加載中...");
        LanguageUtils.languageAll.put("hwy_browser_error_TW", "咦？頁面打不開了，再重繪下試試");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_TW", "打開相機失敗");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_TW", "打開相册失敗");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_TW", "打開文件管理器失敗");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_TW", "圖片路徑不存在");

        LanguageUtils.languageAll.put("hwy_browser_loading_EN", "Loading...");
        LanguageUtils.languageAll.put("hwy_browser_error_EN", "The requested URL could not be retrieved,\nPlease try again");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_EN", "Failed to turn on camera");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_EN", "Failed to open the album");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_EN", "Failed to open file chooser");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_EN", "The image does not exist");

        LanguageUtils.languageAll.put("hwy_browser_loading_JP", "ローディング...");
        LanguageUtils.languageAll.put("hwy_browser_error_JP", "要求されたURLを取得できませんでした, もう一度試してください");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_JP", "カメラをオンに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_JP", "アルバムを開くのに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_JP", "ファイル選択子のオープンに失敗しました");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_JP", "画像は存在しません");

        LanguageUtils.languageAll.put("hwy_browser_loading_KR", "Loading...");
        LanguageUtils.languageAll.put("hwy_browser_error_KR", "요청한 URL 찾을 수 없습니다,다시 시도해 주십시오");
        LanguageUtils.languageAll.put("hwy_tips_open_camera_failed_KR", "카메라를 열 수 없습니다");
        LanguageUtils.languageAll.put("hwy_tips_open_gallery_failed_KR", "그림책을 열 수 없음");
        LanguageUtils.languageAll.put("hwy_tips_open_file_chooser_failed_KR", "파일을 선택할 수 없음");
        LanguageUtils.languageAll.put("hwy_tips_image_not_exist_KR", "이 그림 존재하지 않습니다");
    }

    /**
     * 初始化基本参数
     */
    public void init(Map<String, String> params, Observer observer) {
        // Only the key set of params is logged, never its values.
        Log.d(TAG, "init: params = " + (params == null ? null : params.keySet()) + " ; observer = " + observer);
        // Clearing under the same lock that openUrl holds while filling and copying the map keeps
        // init from emptying it halfway through that copy.
        synchronized (this) {
            if (mParameterMap != null) {
                mParameterMap.clear();
            }
        }
        // The observer goes straight to the HWYObservable singleton, and destroy later removes all
        // observers at once.
        HWYObservable.getInstance().addObserver(observer);
        // params go to the polling task only; they are not copied into mParameterMap.
        startRedDotTask(params);
    }

    /**
     * 设置默认语言
     */
    public void setDefaultLanguage(String language) {
        // The match ignores case, so "en" and "EN" both select EN. A null language throws
        // NullPointerException on this call, and any unmatched value such as "fr" falls through to
        // CN. defaultLanguage is static, so the choice applies to every caller.
        if (language.equalsIgnoreCase(HWYConstant.language.EN.getValue())) {
            defaultLanguage = HWYConstant.language.EN;
        } else if (language.equalsIgnoreCase(HWYConstant.language.JP.getValue())) {
            defaultLanguage = HWYConstant.language.JP;
        } else if (language.equalsIgnoreCase(HWYConstant.language.KR.getValue())) {
            defaultLanguage = HWYConstant.language.KR;
        } else if (language.equalsIgnoreCase(HWYConstant.language.TW.getValue())) {
            defaultLanguage = HWYConstant.language.TW;
        } else {
            defaultLanguage = HWYConstant.language.CN;
        }
    }


    /**
     * description:取消已有定时器，用Timer按period定时轮询
     *
     */
    public void startRedDotTask(Map<String, String> map){
        // Every earlier timer is canceled first so that only the one scheduled below keeps firing.
        // A failing cancel is printed and the loop moves on to the rest.
        if (task.size() > 0){
            for (HWYTimer hwyTimer : task) {
                try {
                    hwyTimer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HWYTimer timer = new HWYTimer();
        HWYTimerTask timerTask = new HWYTimerTask();
        // The task gets the same period as its schedule, together with the caller's map.
        timerTask.period = period;
        timerTask.requestParam(map);
        // A delay of 0 runs the task at once, then every period milliseconds; with the default
        // that is every 600000 ms.
        timer.schedule(timerTask, 0, period);
        task.add(timer);
    }


    /**
     * Removes all observers and cancels every stored timer. mParameterMap and closeCallback are
     * left as they are, and a later init schedules a fresh timer.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        HWYObservable.getInstance().deleteObservers();
        if (task.size() > 0){
            for (HWYTimer hwyTimer : task) {
                try {
                    hwyTimer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url) {
        // Every overload forwards to the seven-argument version and passes null for each piece it
        // lacks, so all defaults are applied there.
        openUrl(activity, url, null, null, null, null, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, HWYBrowserCloseCallback closeCallback) {
        openUrl(activity, url, null, closeCallback, null, null, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, HWYBrowserCloseCallback closeCallback) {
        openUrl(activity, url, extMap, closeCallback, null, null, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap) {
        openUrl(activity, url, extMap, null, null, null, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url,Orientation orientation, Map<String, Map<String, Object>> browserBGMap) {
        // Overloads that take browserBGMap pass a null JSON path, and those that take
        // frameJSONPath pass a null map, so each call supplies at most one frame source.
        openUrl(activity, url, null, null, orientation, browserBGMap, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, HWYBrowserCloseCallback closeCallback, Orientation orientation, String frameJSONPath) {
        openUrl(activity, url, null, closeCallback, orientation, null, frameJSONPath);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, HWYBrowserCloseCallback closeCallback, Orientation orientation, String frameJSONPath) {
        openUrl(activity, url, extMap, closeCallback, orientation, null, frameJSONPath);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, Orientation orientation, String frameJSONPath) {
        openUrl(activity, url, extMap, null, orientation, null, frameJSONPath);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Orientation orientation, String frameJSONPath) {
        openUrl(activity, url, null, null, orientation, null, frameJSONPath);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, HWYBrowserCloseCallback closeCallback, Orientation orientation, Map<String, Map<String, Object>> browserBGMap) {
        openUrl(activity, url, null, closeCallback, orientation, browserBGMap, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, Orientation orientation, Map<String, Map<String, Object>> browserBGMap) {
        openUrl(activity, url, extMap, null, orientation, browserBGMap, null);
    }

    /**
     * 打开url
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, HWYBrowserCloseCallback closeCallback, Orientation orientation, Map<String, Map<String, Object>> browserBGMap) {
        openUrl(activity, url, extMap, closeCallback, orientation, browserBGMap, null);
    }

    /**
     * 打开url
     *
     * @param extMap          用户及角色参数
     * @param orientation     横竖屏
     * @param browserBGMap    框架背景配置,可传null
     * @param frameJSONPath   框架背景JSON的文件路径(/android_asset/开头或本地文件),可传null,browserBGMap含frameImage时不起作用
     */
    public void openUrl(Activity activity, String url, Map<String, String> extMap, HWYBrowserCloseCallback closeCallback, Orientation orientation,
                        Map<String, Map<String, Object>> browserBGMap, String frameJSONPath) {
        // Stored before anything can fail, so a previous callback is replaced even when this
        // launch later throws.
        this.closeCallback = closeCallback;
        Log.d(TAG, "openUrl -------> url = " + url + "  params = " + (extMap == null ? null : extMap.keySet()));
        // Both colors come from the same "hwy_primary_color" resource name, so progressBarColor and
        // controllerBarColor are equal.
        int progressBarColor = activity.getResources().getColor(ReflectUtil.getColorId(activity, "hwy_primary_color"));
        int controllerBarColor = activity.getResources().getColor(ReflectUtil.getColorId(activity, "hwy_primary_color"));
        // With an empty map every extMap.get in fillData returns null, so the fifteen copied keys
        // are stored with null values.
        if (extMap == null) {
            extMap = new HashMap<>(1);
        }
        // fillData runs outside the try below. Anything it throws, such as the actionBarSize
        // lookup failing, reaches the caller of openUrl instead of UploadLogger. The filled map is
        // copied under the lock, so a concurrent init or openUrl cannot change what this call sends.
        final Map<String, String> parameterMap;
        synchronized (this) {
            fillData(activity, extMap);
            parameterMap = new HashMap<>(mParameterMap);
        }
        try {
            // Never returns null or empty: a bad or missing URL becomes HWY_URL.
            final String finalUrl = generateUrl(url);
            Log.d(TAG, "openUrl -------> HWYBrowser.this.closeCallback is null : " + (this.closeCallback == null));
            // Remains null unless a frame image Uri is resolved below, and null means the activity
            // opens with no frame.
            HWYBrowserBG hwyBrowserBG = null;
            // Errors while building the frame are logged and swallowed here, so the page still
            // opens, just without a frame.
            try {
                // The map wins only when it holds "frameImage". A non-null map without that key
                // falls through to the JSON path if one was given.
                if (browserBGMap != null || !TextUtils.isEmpty(frameJSONPath)) {
                    Log.d(TAG, "openUrl: browserBGMap = " + browserBGMap);
                    Log.d(TAG, "openUrl: frameJSONPath = " + frameJSONPath);
                    Uri frameImg = null;//默认没背景
                    Uri backImg = null;//四周空白处背景图
                    Uri closeImg = null;//关闭按钮
                    // Ratios default to 0 and alpha to 1, and these defaults stay whenever a key
                    // is absent.
                    float close_imgHeightRatio = 0;
                    float close_imgRightRatio = 0;
                    float close_imgTopRatio = 0;

                    float back_imgHeightRatio = 0;
                    float back_imgLeftRatio = 0;
                    float back_imgTopRatio = 0;

                    float frame_imgAlpha = 1;
                    float frame_imgBottomRatio = 0;
                    float frame_imgLeftRatio = 0;
                    float frame_imgRightRatio = 0;
                    float frame_imgTopRatio = 0;

                    // backImage and closeImage are read only inside this block, so they are
                    // ignored unless the frame image has a path.
                    if (browserBGMap != null && browserBGMap.containsKey("frameImage")) { //如果有背景
                        Map<String, Object> frameImageMap = browserBGMap.get("frameImage");
                        if (frameImageMap != null && frameImageMap.containsKey("path")) {
                            String path = (String) frameImageMap.get("path");
                            // The path is cast to String and wrapped as a file Uri; a non-String
                            // value throws ClassCastException, which the inner catch handles.
                            frameImg = Uri.fromFile(new File(path));

                            frame_imgTopRatio = ratioTransform(frameImageMap, "topRatio");
                            frame_imgBottomRatio = ratioTransform(frameImageMap, "bottomRatio");
                            frame_imgLeftRatio = ratioTransform(frameImageMap, "leftRatio");
                            frame_imgRightRatio = ratioTransform(frameImageMap, "rightRatio");
                            // Alpha is checked explicitly because ratioTransform returns 0 for a
                            // missing key, which would replace the default of 1.
                            if (frameImageMap.containsKey("alpha")) {
                                frame_imgAlpha = ratioTransform(frameImageMap, "alpha");
                            }

                            if (browserBGMap.containsKey("backImage")) {
                                Map<String, Object> backImageMap = browserBGMap.get("backImage");
                                path = (String) backImageMap.get("path");
                                backImg = Uri.fromFile(new File(path));
                                back_imgTopRatio = ratioTransform(backImageMap, "topRatio");
                                back_imgLeftRatio = ratioTransform(backImageMap, "leftRatio");
                                back_imgHeightRatio = ratioTransform(backImageMap, "heightRatio");
                            }

                            if (browserBGMap.containsKey("closeImage")) {
                                Map<String, Object> closeImageMap = browserBGMap.get("closeImage");
                                path = (String) closeImageMap.get("path");
                                closeImg = Uri.fromFile(new File(path));

                                close_imgTopRatio = ratioTransform(closeImageMap, "topRatio");
                                close_imgRightRatio = ratioTransform(closeImageMap, "rightRatio");
                                close_imgHeightRatio = ratioTransform(closeImageMap, "heightRatio");
                            }
                        }
                    } else if (!TextUtils.isEmpty(frameJSONPath)) {
                        // An asset path has its prefix removed, so "/android_asset/frame/cfg.json"
                        // opens the asset "frame/cfg.json". Any other path is read only if the
                        // file exists; otherwise is stays null, nothing is parsed and no frame is
                        // built.
                        InputStream is = null;
                        if (frameJSONPath.startsWith("/android_asset/")) {
                            is = activity.getAssets().open(frameJSONPath.split("/android_asset/")[1]);
                        } else if (new File(frameJSONPath).exists()) {
                            is = new FileInputStream(frameJSONPath);
                        }
                        String content = null;
                        if (is != null) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            try {
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    bos.write(buffer, 0, len);
                                }
                                // Decodes with the platform default charset.
                                content = new String(bos.toByteArray());
                            } finally {
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                    bos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (content != null) {
                            JSONObject jsonObject = new JSONObject(content);
                            // Keeps the path up to its last segment, so
                            // "/android_asset/frame/cfg.json" gives "/android_asset/frame/". Image
                            // paths from the JSON are appended to this directory.
                            String rootDir = frameJSONPath.substring(0, frameJSONPath.lastIndexOf(Uri.parse(frameJSONPath).getLastPathSegment()));
                            // The instanceof check skips a "frameImage" that is not a JSON object
                            // instead of letting getJSONObject throw.
                            if (jsonObject.has("frameImage") && jsonObject.get("frameImage") instanceof JSONObject) {
                                JSONObject frameImageObject = jsonObject.getJSONObject("frameImage");
                                if (frameImageObject.has("path")) {
                                    String path = frameImageObject.getString("path");
                                    frameImg = Uri.fromFile(new File(rootDir + path));
                                    if (frameImageObject.has("topRatio")) {
                                        frame_imgTopRatio = (float) frameImageObject.getDouble("topRatio");
                                    }
                                    if (frameImageObject.has("leftRatio")) {
                                        frame_imgLeftRatio = (float) frameImageObject.getDouble("leftRatio");
                                    }
                                    if (frameImageObject.has("bottomRatio")) {
                                        frame_imgBottomRatio = (float) frameImageObject.getDouble("bottomRatio");
                                    }
                                    if (frameImageObject.has("rightRatio")) {
                                        frame_imgRightRatio = (float) frameImageObject.getDouble("rightRatio");
                                    }
                                    if (frameImageObject.has("alpha")) {
                                        frame_imgAlpha = (float) frameImageObject.getDouble("alpha");
                                    }
                                }
                            }

                            // Unlike the frame entry, back-image ratios are read even when "path"
                            // is absent; backImg then stays null.
                            if (jsonObject.has("backImage") && jsonObject.get("backImage") instanceof JSONObject) {
                                JSONObject backImageObject = jsonObject.getJSONObject("backImage");
                                if (backImageObject.has("path")) {
                                    String path = backImageObject.getString("path");
                                    backImg = Uri.fromFile(new File(rootDir + path));
                                }
                                if (backImageObject.has("topRatio")) {
                                    back_imgTopRatio = (float) backImageObject.getDouble("topRatio");
                                }
                                if (backImageObject.has("leftRatio")) {
                                    back_imgLeftRatio = (float) backImageObject.getDouble("leftRatio");
                                }
                                if (backImageObject.has("heightRatio")) {
                                    back_imgHeightRatio = (float) backImageObject.getDouble("heightRatio");
                                }
                            }

                            if (jsonObject.has("closeImage") && jsonObject.get("closeImage") instanceof JSONObject) {
                                JSONObject closeImageObject = jsonObject.getJSONObject("closeImage");
                                if (closeImageObject.has("path")) {
                                    String path = closeImageObject.getString("path");
                                    closeImg = Uri.fromFile(new File(rootDir + path));
                                }
                                if (closeImageObject.has("topRatio")) {
                                    close_imgTopRatio = (float) closeImageObject.getDouble("topRatio");
                                }
                                if (closeImageObject.has("rightRatio")) {
                                    close_imgRightRatio = (float) closeImageObject.getDouble("rightRatio");
                                }
                                if (closeImageObject.has("heightRatio")) {
                                    close_imgHeightRatio = (float) closeImageObject.getDouble("heightRatio");
                                }
                            }
                        }
                    }

                    // Only a frame image creates HWYBrowserBG; a back or close image alone does
                    // not.
                    if (frameImg != null) {
                        hwyBrowserBG = new HWYBrowserBG(true, frameImg, frame_imgTopRatio, frame_imgBottomRatio, frame_imgLeftRatio, frame_imgRightRatio,
                                backImg, back_imgTopRatio, back_imgLeftRatio, back_imgHeightRatio,
                                closeImg, close_imgTopRatio, close_imgRightRatio, close_imgHeightRatio, frame_imgAlpha);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "openUrl: ee " + e.getMessage());
                e.printStackTrace();
            }
            // A final copy is needed because the anonymous Runnable below can only capture final
            // or effectively final locals.
            final HWYBrowserBG finalHwyBrowserBG = hwyBrowserBG;
            // Callers may be on any thread, and the activity is always started on the main thread
            // through mHandler. When posted, the Runnable reads closeCallback when it runs, not
            // when openUrl was called. So an openUrl that completes before it runs replaces it.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The two colors and parameterMap are effectively final locals, so the
                        // posted Runnable sees the values computed in this call.
                        BrowserParcel browserParcel = new BrowserParcel(finalUrl, progressBarColor, controllerBarColor, parameterMap, HWYBrowser.this.closeCallback);
                        HWYBrowserActivity.startIntent(activity, browserParcel, orientation, finalHwyBrowserBG);
                    }
                });
            } else {
                // On the main thread the activity starts synchronously, using the callback as it
                // is when openUrl runs.
                BrowserParcel browserParcel = new BrowserParcel(finalUrl, progressBarColor, controllerBarColor, parameterMap, closeCallback);
                HWYBrowserActivity.startIntent(activity, browserParcel, orientation, hwyBrowserBG);
            }
        } catch (Exception e) {
            // Failures outside the frame block, such as starting the activity, go to UploadLogger
            // and are not thrown to the caller.
            UploadLogger.getInstance().upload(e);
        }
    }

    /**
     * Turns a map value into a float. A String is parsed, so "0.25" gives 0.25f, and a Number uses
     * floatValue, so Integer 1 gives 1.0f. A null map or a missing key gives 0, and a malformed
     * string throws NumberFormatException, which openUrl's inner catch handles.
     */
    private float ratioTransform(Map<String, Object> map, String key) {
        float ratio = 0.0f;
        if (map != null && map.containsKey(key)) {
            Object object = map.get(key);
            if (object instanceof String) {
                ratio = Float.parseFloat(((String) object));
            } else if (object instanceof Number) {
                ratio = ((Number) object).floatValue();
            } else {
                ratio = (float) object;
            }
        }
        return ratio;
    }

    /**
     * An empty or null URL becomes HWY_URL. Otherwise the URL is rebuilt through
     * WebAddress.toString, and any exception from that parse also falls back to HWY_URL.
     */
    private String generateUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            url = HWY_URL;
        } else {
            try {
                url = new WebAddress(url).toString();
            } catch (Exception e) {
                url = HWY_URL;
            }
        }
        return url;
    }

    /**
     * The caller must hold the instance lock, because this clears and rewrites the shared map.
     * Fifteen fixed keys are copied from extMap, a missing key is stored as null, and any other
     * extMap entry is ignored.
     */
    private void fillData(Context context, Map<String, String> extMap) {
        mParameterMap.clear();
        mParameterMap.put("uuid", extMap.get("uuid"));
        mParameterMap.put("token", extMap.get("token"));
        mParameterMap.put("appid", extMap.get("appid"));
        mParameterMap.put("channelid", extMap.get("channelid"));
        mParameterMap.put("productid", extMap.get("productid"));
        mParameterMap.put("rzType", extMap.get("rzType"));
        mParameterMap.put("uid", extMap.get("uid"));
        mParameterMap.put("headurl", extMap.get("headurl"));
        mParameterMap.put("rolename", extMap.get("rolename"));
        mParameterMap.put("roleid", extMap.get("roleid"));
        mParameterMap.put("sex", extMap.get("sex"));
        mParameterMap.put("serverid", extMap.get("serverid"));
        mParameterMap.put("mac", extMap.get("mac"));
        mParameterMap.put("sdkv", extMap.get("sdkv"));
        mParameterMap.put("ycuid", extMap.get("ycuid"));
        // An empty model is replaced by the device's Build.MODEL and an empty servername by "", so
        // these two keys are never null.
        String model = extMap.get("model");
        String servername = extMap.get("servername");
        if (model == null || TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        mParameterMap.put("model", model);
        if (servername == null || TextUtils.isEmpty(servername)) {
            servername = "";
        }
        mParameterMap.put("servername", servername);

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // gamev is added only when package info is found; on NameNotFoundException the key is
            // left out rather than set to null.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                mParameterMap.put("gamev", pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // No separator goes between the prefix and the release, so release "13" gives "Android13".
        mParameterMap.put("os", "Android" + Build.VERSION.RELEASE);
        // Width comes first, in the current orientation, e.g. "1080*2400".
        final String resolutionStr = context.getResources().getDisplayMetrics().widthPixels
                + "*" + context.getResources().getDisplayMetrics().heightPixels;
        mParameterMap.put("resolution", resolutionStr);
        mParameterMap.put("appv", BUILD_VERSION);
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize to a dimension resource, then to whole pixels for the
        // current density.
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeight = context.getResources().getDimensionPixelSize(tv.resourceId);
        mParameterMap.put("topBarHeight", String.valueOf(actionBarHeight));

        // The system dimension is looked up by name in the "android" package; an id of 0 means it
        // was not found, and the height is reported as "0".
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight;
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        mParameterMap.put("statusHeight", String.valueOf(statusBarHeight));
    }
}
