/*
 * Keeps one shared form of account and role fields, filled by init and setAutoRegister.
 * getAccessToken posts that form URL-encoded to the token service and returns the access token,
 * caching hwyUid and oprId from a successful reply. init must run before setAutoRegister, since it
 * clears the form and would drop the role fields. A non-zero or missing code is reported to the
 * IUSdkCallback given to init, while network and parse failures are only logged. getAccessToken
 * does blocking network I/O, which Android forbids on the main thread.
 */
package com.gf.sdk.client.usdk;

import android.util.Log;

import com.dratetor.router.pool.ProxyPool;

import okio.BufferedSource;
import okio.Okio;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user centre's token reader: exchanges the game account's token for the page's access token
 * at the token service (sdk.xml's clientDomain, path /usdk/token). The service answers
 * {"code":0,"accessToken":...,"hwyUid":...,"oprId":...}; any other code means the account's token
 * expired.
 */
public class USdk {
    private static final String TAG = "HWYBrowser_USdk";
    private static final USdk INSTANCE = new USdk();

    /**
     * In this class it is read only by the log line in startLoginAnalysis.
     */
    public boolean isLogin;

    /**
     * Insertion order is kept, so the body lists fields in put order; a key put again keeps its
     * first position and takes the new value.
     */
    private final Map<String, String> form = new LinkedHashMap<>();
    private int appId;
    private IUSdkCallback callback;
    private long hwyUid;
    private String oprId = "";

    public static USdk getInstance() {
        return INSTANCE;
    }

    public void startLoginAnalysis() {
        Log.d(TAG, "startLoginAnalysis: isLogin = " + isLogin);
    }

    public void init(int appId, String channelId, String token, String uuid, String uid, String productId, String rzType, IUSdkCallback callback) {
        this.appId = appId;
        this.callback = callback;
        form.clear();
        form.put("appid", String.valueOf(appId));
        form.put("channelid", channelId);
        form.put("token", token);
        form.put("uuid", uuid);
        form.put("uid", uid);
        form.put("productid", productId);
        form.put("rzType", rzType);
    }

    /** The role to register with the user centre when the token is read */
    public void setAutoRegister(String roleName, String sex, long birth, String version, String os, long roleId, long serverId, String version2, String headUrl, String mac) {
        form.put("rolename", roleName);
        form.put("sex", sex);
        form.put("birth", String.valueOf(birth));
        form.put("version", version);
        form.put("os", os);
        form.put("roleid", String.valueOf(roleId));
        form.put("serverid", String.valueOf(serverId));
        form.put("headurl", headUrl);
        form.put("mac", mac);
    }

    /** Blocks on the token service; "" when it cannot be read */
    public String getAccessToken() {
        try {
            StringBuilder body = new StringBuilder();
            // For example, {"appid":"7","uid":"a b"} gives "appid=7&uid=a+b". A null value is sent
            // as "key=".
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL("http://"
                    + ProxyPool.getInstance().getProjectInfo().getClientDomain() + "/usdk/token").openConnection();
            // Each wait is limited to 10 seconds; a timeout throws, is caught below, and the
            // method returns "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            String text;
            // A non-success HTTP status makes getInputStream throw, which returns "" without
            // telling the callback.
            try (BufferedSource source = Okio.buffer(Okio.source(conn.getInputStream()))) {
                text = source.readUtf8();
            }
            JSONObject answer = new JSONObject(text);
            // A missing code counts as -1 and is handled as an expired token; the callback gets ""
            // when "msg" is absent.
            if (answer.optInt("code", -1) != 0) {
                if (callback != null) {
                    callback.onAccessTokenExpired(answer.optInt("code", -1), answer.optString("msg"));
                }
                return "";
            }
            // The uid and operator id change only on success and keep their old values otherwise.
            // A missing "hwyUid" reads as 0.
            hwyUid = answer.optLong("hwyUid");
            oprId = answer.optString("oprId");
            return answer.optString("accessToken");
        } catch (Exception e) {
            Log.d(TAG, "getAccessToken failed: " + e);
            return "";
        }
    }

    public long getHwyUid() {
        return hwyUid;
    }

    public String getOprId() {
        return oprId;
    }

    public int getAppId() {
        return appId;
    }
}
