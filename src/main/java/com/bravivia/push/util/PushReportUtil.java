/*
 * Decides whether push reports are due, using per-key records in the app's package-named
 * SharedPreferences, and also supplies a click throttle and an MD5 helper. Dates are stored as
 * whole local days since the epoch, taken from getNowTime. reportConditionBySomeDay and
 * reportConditionTokenBind each compare the stored values with the current ones. When a report is
 * due they write the new values back, and otherwise they let the config's getPerEvnState flag
 * decide. clearLocalPushMessage resets a key's token, language and day, so the next token check
 * treats that key as unreported. The class is one lazily created instance reached through
 * getInstance.
 */
package com.bravivia.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.text.TextUtils;

import com.bravivia.push.PushHelper;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送数据保存和上报保存类
 *
 */
public class PushReportUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PushReportUtil _instance;

    /**
     * These suffixes are appended to a caller's reportStatus, so each status keeps its own token,
     * language and day entries.
     */
    private final String PUSH_TOKEN = "_token";
    private final String PUSH_LANGUAGE = "_language";
    private final String PUSH_TIME = "_PUSH_TIME";

    /**
     * Reloaded from the "clickTime" preference on every clickEventDelay call, so it holds no state
     * that outlives one call.
     */
    private static long clickInitTime;

    private PushReportUtil() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static PushReportUtil getInstance() {
        if (_instance == null) {
            _instance = new PushReportUtil();
        }
        return _instance;
    }

    /**
     * Returns true and stores today when no day is stored, when at least `day` days have passed,
     * or when reading fails. Otherwise the config flag decides. Example with day 1: stored 19000
     * and today 19001 gives a difference of 1, so it reports and stores 19001. With today also
     * 19000 the difference is 0 and the flag is returned.
     */
    public boolean reportConditionBySomeDay(Context context, int day, String reportStatus) {
        boolean shouldReport = true;
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            int localTime = getLocalTime(sp, reportStatus);
            //如果不存在 则上报 并存储当前时间到本地
            if (localTime == -1) {
                writeReportConditionToLocal(context, reportStatus, getNowTime());
            } else {
                // The absolute difference means a clock moved back by `day` or more days also
                // counts as due.
                if (Math.abs(getNowTime() - localTime) >= day) {
                    writeReportConditionToLocal(context, reportStatus, getNowTime());
                } else {
                    // Inside the window the stored day is left unchanged, so the window is still
                    // measured from the last report.
                    shouldReport = PushHelper.getInstance().getConfig().getPerEvnState();
                    PushLog.i("PreEvnStates:" + shouldReport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.i("Get push report condition exception");
            // On failure the day is still recorded, and the method returns true.
            writeReportConditionToLocal(context, reportStatus, getNowTime());
        }
        return shouldReport;
    }

    /**
     * 设定每天上报
     *
     * @param context
     * @param reportStatus
     * @return
     */
    public boolean reportConditionByDay(Context context, String reportStatus) {
        // Compares calendar days in local time, so it reports at most once per local day unless
        // the config flag is set.
        return reportConditionBySomeDay(context, 1, reportStatus);
    }

    /**
     * 回写token、language和时间到SP
     *
     * @param context
     * @param reportStatus
     * @param token
     * @return
     */
    public boolean reportConditionTokenBind(Context context, String reportStatus, String token) {
        // Reports when any stored value is missing, when the token or language has changed, or
        // when more than 20 days have passed, and in each case stores all three values in one
        // commit. On an exception it returns true without writing anything.
        boolean shouldReport = true;
        try {
            String language = PushTools.getLanguage();

            //获取本地存储的数据
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String localToken = sp.getString(reportStatus + PUSH_TOKEN, "");
            String localLanguage = sp.getString(reportStatus + PUSH_LANGUAGE, "");
            // A day of -1, as written by clearLocalPushMessage, counts as missing and forces a
            // report.
            int pushTime = getLocalTime(sp, reportStatus + PUSH_TIME);

            //默认上报数据
            if (TextUtils.isEmpty(localToken) || TextUtils.isEmpty(localLanguage) || pushTime == -1) {
                Map<String, Object> map = new HashMap<>();
                map.put(reportStatus + PUSH_TOKEN, token);
                map.put(reportStatus + PUSH_LANGUAGE, language);
                map.put(reportStatus + PUSH_TIME, getNowTime());
                writeReportConditionToLocal(context, map);
            } else {
                //判断条件是否相同 相同则不重复上报（预发布环境除外）
                //最为重要的如果本地时间与当前时间差值大于20天 则进行自动上报
                if (localToken.equals(token) && localLanguage.equals(language) && Math.abs(getNowTime() - pushTime) <= 20) {
                    shouldReport = PushHelper.getInstance().getConfig().getPerEvnState();
                    PushLog.i("PreEvnStates:" + shouldReport);
                } else {

                    Map<String, Object> map = new HashMap<>();
                    map.put(reportStatus + PUSH_TOKEN, token);
                    map.put(reportStatus + PUSH_LANGUAGE, language);
                    map.put(reportStatus + PUSH_TIME, getNowTime());

                    writeReportConditionToLocal(context, map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.i("Get report condition token and mac bind exception");
        }
        return shouldReport;
    }

    /**
     * 是否第一次绑定token设备
     *
     * @param context
     * @param reportStatus
     * @return
     */
    public boolean isFirstBindToken(Context context, String reportStatus) {
        // An empty stored token, including the "" written by clearLocalPushMessage, counts as a
        // first bind. An exception also leaves the result true.
        boolean isFirst = true;
        try {
            //获取本地存储的数据
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String localToken = sp.getString(reportStatus + PUSH_TOKEN, "");

            //本地无token则为第一次绑定
            if (TextUtils.isEmpty(localToken)) {
                isFirst = true;
            } else {
                isFirst = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFirst;
    }

    /**
     * 点击事件延时5秒
     *
     * @param context
     */
    public synchronized boolean clickEventDelay(Context context) {
        boolean delay = false;

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        //获取本地初始化时间
        clickInitTime = sp.getLong("clickTime", 0);
        PushLog.d("ClickInitTime:" + clickInitTime);
        //获取当前时间
        long now = System.currentTimeMillis();
        PushLog.d("当前时间:" + now);

        //间隔时间
        long spaceTime = now - clickInitTime;
        PushLog.d("间隔时间:" + spaceTime);
        if (spaceTime > 5000) {
            //初始化时间
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("clickTime", now);
            // commit writes synchronously, so a call made right after this one reads the new time.
            editor.commit();

            delay = true;
            PushLog.d("设置以后的时间:" + now);
        }

        return delay;
    }

    /**
     * 清除推送的token、language和lastTime
     *
     * @param reportStatus
     */
    public void clearLocalPushMessage(Context context, String reportStatus) {
        try {
            //获取本地存储的数据
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(reportStatus + PUSH_TOKEN, "");
            editor.putString(reportStatus + PUSH_LANGUAGE, "");
            // -1 matches the "missing" sentinel used by getLocalTime.
            editor.putInt(reportStatus + PUSH_TIME, -1);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.d("Clear push data exception");
        }
    }

    private void writeReportConditionToLocal(Context context, String key, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        writeReportConditionToLocal(context, map);
    }

    /**
     * Only String, Integer and Long values are written; values of other types are skipped without
     * notice. All keys go into a single commit.
     */
    private void writeReportConditionToLocal(Context context, Map<String, Object> data) {
        try {
            //获取本地存储的数据
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    editor.putString(key, value.toString());
                } else if (value instanceof Integer) {
                    editor.putInt(key, Integer.parseInt(value.toString()));
                } else if (value instanceof Long) {
                    editor.putLong(key, Long.parseLong(value.toString()));
                }
            }

            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
            PushLog.d("Write report condition exception");
        }
    }

    /**
     * SharedPreferences.getInt throws ClassCastException when the key holds another type. The
     * catch overwrites it with -1 and returns -1, so callers treat the entry as missing.
     */
    private int getLocalTime(SharedPreferences sharedPreferences, String reportStatus) {
        int localTime = -1;
        try {
            localTime = sharedPreferences.getInt(reportStatus, -1);
        } catch (Exception e) {
            PushLog.d("LocalTime is not Int");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(reportStatus, -1);
            editor.commit();
        }
        return localTime;
    }

    private int getNowTime() {
        // Days since the epoch in local time, so dates a year apart do not look close
        Calendar calendar = Calendar.getInstance();
        // Example at UTC+8: 20:00 UTC is 04:00 local time on the next day, and adding the offsets
        // moves the day boundary to local midnight.
        return (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Hashes the platform-default bytes of the input and returns lowercase hex. A failure, such as
     * a null input, yields "".
     */
    public String MD5(String md5) {
        String md5Result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(md5.getBytes());
            md5Result = bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Result.toLowerCase();
    }

    /**
     * Each byte becomes two hex digits. A negative byte is shifted by 256 and values under 16 get
     * a leading zero, e.g. -1 becomes "ff" and 10 becomes "0a". A 16-byte digest therefore gives
     * 32 characters, uppercased here and lowercased again by MD5.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuffer md5Str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5Str.append("0");
            }
            md5Str.append(Integer.toHexString(digital));
        }
        return md5Str.toString().toUpperCase();
    }
}
