/*
 * Fetches the policy JSON with an HTTP GET and handles the result on the main thread after a 100
 * ms delay. A failed request and a thrown exception both end as a null response. With a callback,
 * the callback gets the response, or the bundled asset's content when the response is null.
 * Without a callback, a downloaded policy is compared with the copy stored under PolicyModule's
 * preference keys and may replace it. The activity and callback fields are set by load and read
 * later when the result is handled, so each instance serves one request at a time.
 */
package com.quareria.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.quareria.util.Logger;
import com.quareria.util.MainHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Response;

public class PolicyDownLoadTask {

    /**
     * Receives the policy text on the main thread: the server response, else the bundled asset's
     * content, else null when reading the asset throws IOException.
     */
    public interface LoadCallback {
        void loadResult(String content);
    }

    /**
     * Set by load before the request is issued and read later by the main-thread handling.
     */
    private Activity activity;
    private LoadCallback callback;

    public void load(Activity activity, String url, LoadCallback callback) {
        Logger.d("开始请求服务器上的隐私政策内容");
        // A non-null callback selects delivery to the callback; null selects the compare-and-store
        // path in checkLocalData.
        boolean isSynRequest = callback != null;
        Logger.d("是否为同步请求", isSynRequest + "");
        Logger.d("请求地址", url);
        this.activity = activity;
        this.callback = callback;
        try {
            HttpUtility.getInstance().execute(HttpMethod.GET, url, null, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    loadComplete(response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    Logger.d("请求失败:1");
                    e.printStackTrace();
                    loadComplete(null);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    Logger.d("请求失败:2");
                    e.printStackTrace();
                    loadComplete(null);
                }
            });
        } catch (Exception e) {
            Logger.d("请求失败:3");
            e.printStackTrace();
            loadComplete(null);
        }
    }

    private void loadComplete(final String response) {
        Logger.d("服务器隐私政策文件内容", "" + response);
        // Every outcome, success or failure, is posted to the main handler with a 100 ms delay; an
        // exception thrown while handling it is printed and swallowed inside the runnable.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    runningMainThread(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    private void runningMainThread(String response) {
        Logger.d("开始处理请求到的隐私政策JSON 信息");
        // A null response with no callback is dropped, leaving stored data unchanged.
        if (response == null) {
            if (callback != null)
                try {
                    // Falls back to the "localxy.json" asset; the callback gets null only when
                    // reading that asset throws IOException.
                    loadAssetsFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.loadResult(null);
                }
        } else {
            if (callback != null) {
                callback.loadResult(response);
            } else {
                //更新数据
                checkLocalData(response);
            }
        }
    }

    private void loadAssetsFile() throws IOException {
        // Lines are appended without separators, so the asset's line breaks are dropped; JSON
        // parsing is unaffected by this.
        InputStream open = this.activity.getAssets().open("localxy.json");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
        StringBuffer buffer = new StringBuffer();
        String text;
        while ((text = bufferedReader.readLine()) != null) {
            buffer.append(text);
        }
        open.close();
        bufferedReader.close();
        callback.loadResult(buffer.toString());
    }

    /**
     * Saves the download when nothing is stored yet or the stored text is not JSON. When both are
     * JSON, a "ver" mismatch overwrites the stored copy and sets the update flag that PolicyModule
     * reads on the next start. Example: stored ver "3" and online "4" give flag true plus the
     * online data; equal values leave storage untouched.
     */
    private void checkLocalData(String nativeDownloadResult) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PolicyModule.localLabel, Context.MODE_PRIVATE);
        String localData = sharedPreferences.getString(PolicyModule.localDataKeyName, "");
        Logger.d("localData", localData);
        if ("".equals(localData)) {
            try {
                JSONObject resultJson = JSON.parseObject(nativeDownloadResult);
                Logger.d("Local data saves the results", String.valueOf(nativeDownloadResultSaveLocalData(resultJson, sharedPreferences)));
            } catch (Exception e) {
                Logger.d("Download the contents of the privacy policy file was not json");
            }
        } else {
            JSONObject jsonTempData = null;
            try {
                jsonTempData = JSON.parseObject(localData);
            } catch (Exception e) {
                Logger.d("Local Data is not json");
                e.printStackTrace();
            }
            JSONObject nativeDownloadResultJson = null;
            try {
                nativeDownloadResultJson = JSON.parseObject(nativeDownloadResult);
            } catch (Exception e) {
                Logger.d("Download the contents of the privacy policy file was not json");
                e.printStackTrace();
            }
            if (jsonTempData == null) {
                if (nativeDownloadResultJson != null) {
                    //存储线上的隐私文件信息
                    Logger.d("Local data saves the results", String.valueOf(nativeDownloadResultSaveLocalData(nativeDownloadResultJson, sharedPreferences)));
                }
            } else {
                //不为空
                if (nativeDownloadResultJson != null) {//线上不为空
                    // Both values are parsed as longs, so a missing or non-numeric "ver" throws
                    // here; the runnable in loadComplete catches it and nothing is saved.
                    long localVer = Long.parseLong(jsonTempData.getString("ver"));
                    long onlineVer = Long.parseLong(nativeDownloadResultJson.getString("ver"));
                    if (localVer != onlineVer) {
                        Logger.d("线上版本与本地的不一致，覆盖本地信息，并标记更新字段，下次启动生效。");
                        //标记更新更新字段
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(PolicyModule.localUpdateLabel, true);
                        //覆盖本地的隐私政策信息
                        editor.putString(PolicyModule.localDataKeyName, nativeDownloadResultJson.toJSONString());
                        // The flag and the new data go in one commit, so both are written or
                        // neither; the boolean is only logged.
                        boolean result = editor.commit();
                        Logger.d("Update label and download the contents saves the results", String.valueOf(result));
                    }
                }
            }
        }
    }

    /**
     * Stores the parsed object serialized again rather than the raw response text, and returns
     * whether the commit succeeded.
     */
    private boolean nativeDownloadResultSaveLocalData(JSONObject resultJson, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PolicyModule.localDataKeyName, resultJson.toJSONString());
        return editor.commit();
    }
}
