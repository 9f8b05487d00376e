/*
 * Stand-in for ByteDance's GBCommonSDK (the Douyin data link and share). No ByteDance server or
 * Douyin app runs here: the services print what they report ("douyin <- ..."); a report before
 * the SDK has started is refused (-1). A video share goes to an installed Douyin app and ends with
 * errorCode 0; without the app or the video it ends with an error. The host's glue is reached as
 * the SDK reaches it: its remote-config store (Luffy) is started at onCreate and keeps the
 * package's channel from init; each report is a request to the data-link server (the app's
 * meta-data GBSDK_DATA_LINK_SERVER, here a server on this machine) that goes through the host's
 * DebugModeInterceptor, and its status is the code the server answers (-1 when none answers).
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.library.luffy.Luffy;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel;
import com.bytedance.ttgame.tob.optional.share.api.TTShareResult;
import com.alibaba.fastjson.JSON;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import jaldalix.common.host.LuffyConfig;
import java.util.Collections;
import java.util.Map;

public class GBCommonSDK {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private static final String REMOTE_REPO = "_gsdk_remote_config_repo";
    private static Context context;
    private static boolean started;
    private static Activity gameActivity;
    private static String dataLinkServer;

    public static void onCreate(Context context) {
        GBCommonSDK.context = context.getApplicationContext();
        FrameworkInit.app = (Application) GBCommonSDK.context;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            dataLinkServer = meta == null ? null : meta.getString("GBSDK_DATA_LINK_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            dataLinkServer = null;
        }
        Luffy luffy = Luffy.current();
        if (luffy != null) luffy.init(context, new LuffyConfig(true));
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        if (context == null) {
            callback.onFailed(-1, "GBCommonSDK.onCreate was not called");
            return;
        }
        started = true;
        Luffy luffy = Luffy.current();
        if (luffy != null) luffy.putString(REMOTE_REPO, "package_channel", config.packageChannel);
        System.out.println("douyin <- init channel=" + (luffy == null ? config.packageChannel : luffy.H("package_channel", "")));
        callback.onSuccess();
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    /** Takes a Douyin link that opens the game; false for any other link */
    public static boolean handleOpenURL(String url) {
        boolean handled = url != null && url.contains("jump_to_game");
        System.out.println("douyin <- open url " + url + " handled=" + handled);
        return handled;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == IDataLinkService.class) return (T) DATA_LINK;
        if (type == IShareService.class) return (T) SHARE;
        throw new IllegalArgumentException("no service " + type.getName());
    }

    private static int report(String milestone) {
        System.out.println("douyin <- " + milestone + (started ? "" : " refused: the SDK has not started"));
        if (!started) return -1;
        Request request = new Request("/osdk/datalink/report");
        Interceptor.Chain server = new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public SsResponse<?> proceed(Request request) throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(dataLinkServer + request.getPath()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JSON.toJSONString(Collections.singletonMap("event", milestone)).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                List<String> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) headers.add(header.getKey() + ": " + String.join(",", header.getValue()));
                }
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    return new SsResponse<>(status, JSON.parseObject(body), headers);
                }
            }
        };
        Interceptor host;
        try {
            host = (Interceptor) Class.forName("jaldalix.common.host.DebugModeInterceptor").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            host = null;
        }
        try {
            SsResponse<?> response = host != null ? host.intercept(server) : server.proceed(request);
            Object code = ((Map<?, ?>) response.body()).get("code");
            return code instanceof Number ? ((Number) code).intValue() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static final IDataLinkService DATA_LINK = new IDataLinkService() {
        @Override
        public int onGameActive() {
            return report("active");
        }

        @Override
        public int onAccountLogin(String uid, long time) {
            return report("account login uid=" + uid);
        }

        @Override
        public int onAccountRegister(String uid) {
            return report("account register uid=" + uid);
        }

        @Override
        public int onRoleRegister(String uid, String roleId) {
            return report("role register uid=" + uid + " role=" + roleId);
        }

        @Override
        public int onRoleLogin(String uid, String roleId, long time) {
            return report("role login uid=" + uid + " role=" + roleId);
        }
    };

    private static final IShareService SHARE = (activity, model) -> {
        Activity host = activity != null ? activity : gameActivity;
        TTShareResult result;
        String video = model.videoList.isEmpty() ? "" : model.videoList.get(0);
        if (!new File(video).isFile()) {
            result = new TTShareResult(-2, "no video at " + video);
        } else if (host == null || !installed(host)) {
            result = new TTShareResult(-1, "Douyin is not installed");
        } else {
            host.startActivity(new Intent(Intent.ACTION_SEND).setPackage(DOUYIN_PACKAGE).setType("video/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video)))
                    .putExtra(Intent.EXTRA_TITLE, model.title).putExtra(Intent.EXTRA_TEXT, model.text));
            result = new TTShareResult(0, "");
        }
        System.out.println("douyin <- share " + model.shareType + " " + model.contentType + " video=" + video
                + " title=" + model.title + " tags=" + model.hashTagList + " errorCode=" + result.errorCode);
        if (model.callback != null) model.callback.onShareResultEvent(result);
    };

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
