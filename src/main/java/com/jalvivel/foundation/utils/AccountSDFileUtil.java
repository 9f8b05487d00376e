package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * SDK values kept in a file on the shared storage as well as in SharedPreferences, so that they
 * outlive a reinstall.
 */
public class AccountSDFileUtil {
    private static final AccountSDFileUtil instance = new AccountSDFileUtil();

    public static AccountSDFileUtil getInstance() {
        return instance;
    }

    /** The folder on the shared storage that the SDK's files live in */
    public static File sdDir() {
        return new File(Environment.getExternalStorageDirectory(), ".bjmgf");
    }

    private File configFile(Context context) {
        return new File(sdDir(), context.getPackageName() + ".config");
    }

    private JSONObject readConfig(Context context) {
        try {
            File file = configFile(context);
            if (file.exists()) {
                JSONObject object = JSONObject.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if (object != null) {
                    return object;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public String getSDKConfigForKey(Context context, String key) {
        return readConfig(context).getString(key);
    }

    public void forceSaveSDKConfigForKey(Context context, String key, String value) {
        JSONObject config = readConfig(context);
        config.put(key, value);
        try {
            File file = configFile(context);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), config.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value on the SD file; when that has none, the SharedPreferences value, copied there */
    public String dealSDKInfo(Context context, String key) {
        String value = getSDKConfigForKey(context, key);
        if (TextUtils.isEmpty(value)) {
            value = SpUtil.getStringValue(context, key, "");
            if (!TextUtils.isEmpty(value)) {
                forceSaveSDKConfigForKey(context, key, value);
            }
        }
        return value;
    }

    /**
     * Brings the two stores together: an empty SharedPreferences value takes the SD file's, any
     * other SharedPreferences value is written to the SD file.
     */
    public void compareSPAndSD(Context context, String key, String spValue) {
        String sdValue = getSDKConfigForKey(context, key);
        if (TextUtils.isEmpty(spValue)) {
            if (!TextUtils.isEmpty(sdValue)) {
                SpUtil.setStringValue(context, key, sdValue);
            }
        } else if (!spValue.equals(sdValue)) {
            forceSaveSDKConfigForKey(context, key, spValue);
        }
    }
}
