/*
 * Polls the red-dot server once per run. It builds a GET URL from the project's client domain and
 * five stored params, reads the JSON reply, and turns it into maps of longs stored in HWYRedDot.
 * It then notifies HWYObservable with the reply text. requestParam must be called first, or every
 * param is sent empty.
 */
package com.gf.sdk.client.browser.task;

import android.util.Log;

import com.dratetor.router.pool.ProxyPool;
import com.gf.sdk.client.browser.model.HWYRedDot;

import okio.BufferedSource;
import okio.Okio;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One red-dot poll: asks the red-dot server (sdk.xml's clientDomain, path /reddot) for the
 * account's and role's dots, e.g. {"mail":{"status":1}}, keeps them in HWYRedDot and tells
 * HWYObservable's observers.
 */
public class HWYTimerTask extends java.util.TimerTask {
    private static final String TAG = "HWYBrowser_HWYTimerTask";

    public long period;

    private final Map<String, String> params = new HashMap<>();

    /**
     * Replaces all earlier params; null leaves them empty.
     */
    public void requestParam(Map<String, String> map) {
        params.clear();
        if (map != null) {
            params.putAll(map);
        }
    }

    @Override
    public void run() {
        try {
            StringBuilder url = new StringBuilder("http://")
                    .append(ProxyPool.getInstance().getProjectInfo().getClientDomain()).append("/reddot?");
            // Each of the five keys is always sent, empty when missing; e.g. with only appid=1
            // set, the query is appid=1&uid=&roleid=&serverid=&token=&, trailing & included.
            for (String key : new String[]{"appid", "uid", "roleid", "serverid", "token"}) {
                String value = params.get(key);
                url.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8")).append('&');
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any other status keeps the previously stored dots.
            if (conn.getResponseCode() != 200) {
                Log.d(TAG, "red dot request failed: " + conn.getResponseCode());
                return;
            }
            String text;
            try (BufferedSource source = Okio.buffer(Okio.source(conn.getInputStream()))) {
                text = source.readUtf8();
            }
            JSONObject dots = new JSONObject(text);
            Map<String, Map<String, Long>> all = new HashMap<>();
            for (Iterator<String> keys = dots.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every top-level value must be an object of numeric fields; otherwise a
                // JSONException ends the run before anything is stored.
                JSONObject dot = dots.getJSONObject(key);
                Map<String, Long> fields = new HashMap<>();
                for (Iterator<String> names = dot.keys(); names.hasNext(); ) {
                    String name = names.next();
                    fields.put(name, dot.getLong(name));
                }
                all.put(key, fields);
            }
            // Stored before the notice, so observers reading HWYRedDot see the new state.
            HWYRedDot.getInstance().setAll(all);
            HWYObservable.getInstance().notifyRedDot(dots.toString());
        } catch (Exception e) {
            Log.d(TAG, "red dot request failed: " + e);
        }
    }
}
