/*
 * Static helpers that read the PushHelper config to build the push service URL and the request
 * parameters. Token registration and device deletion share one signature: the MD5 of channel, app
 * title, extra sign, version and app key joined in that order. The class also checks whether
 * notifications are enabled and opens the app's settings or notification settings screen.
 */
package com.bravivia.push.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.StringUtility;
import com.bravivia.push.PushHelper;

import java.util.HashMap;
import java.util.Map;

public class PushTools {

    /**
     * 获取语言
     *
     * @return
     */
    public static String getLanguage() {
        // reportConditionTokenBind compares this value with the stored language to decide whether
        // to report again.
        return PushHelper.getInstance().getConfig().getLanguage();
    }

    /**
     * 获取AppTitle和ExtraSign
     *
     * @return
     */
    public static String getApptitle() {
        String appTitle = "";
        try {
            // The app title and extra sign are joined without a separator; this also forms the
            // last path segment built by getUrl.
            appTitle = PushHelper.getInstance().getConfig().getAppTitle() + PushHelper.getInstance().getConfig().getExtraSign();
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.d("Get Game Title exception");
        }
        return appTitle;
    }

    /**
     * 生成domain
     *
     * @param context
     * @return
     */
    public static String getUrl(Context context) {
        String domain = null;
        try {
            domain = BaseDomainUtility.getInstance().getPushServicesDomain(context);
            if (StringUtility.isEmpty(domain)) {
                domain = PushHelper.getInstance().getConfig().getDomain();
            }
            domain = String.format("%s://%s/npush/%s/", getSuffix(), domain, getApptitle());
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.d("Get domain exception");
            domain = "";
        }
        return domain;
    }

    /**
     * Uses https when the isUseHttps setting equals "1" or the channel contains "vng", and http
     * otherwise. An exception, such as a null setting, keeps https.
     */
    private static String getSuffix() {
        String suffix = "https";
        try {
            boolean state = PushHelper.getInstance().getConfig().getIsUseHttps().equals("1");
            if (!state) {
                state = PushHelper.getInstance().getConfig().getChannel().contains("vng");
            }

            if (!state) {
                suffix = "http";
            }
        } catch (Exception e) {
            PushLog.d("Failed to get request protocol type:" + e.getMessage());
        }
        return suffix;
    }

    /**
     * 生成Token注册的请求参数
     *
     * @param token
     * @return
     */
    public static Map<String, String> getRegisterTokenParams(String token) {
        // An exception partway through returns a map holding only the entries added before the
        // failure, possibly without "sign".
        Map<String, String> params = new HashMap<>();
        try {
            params.put("oprAlias", PushHelper.getInstance().getConfig().getChannel());
            params.put("mac", PushHelper.getInstance().getConfig().getMac());
            params.put("token", token);
            params.put("lang", PushHelper.getInstance().getConfig().getLanguage());
            params.put("version", PushHelper.getInstance().getConfig().getVersion());

            String adcode = PushHelper.getInstance().getConfig().getAdCode();
            PushLog.i("ADCode:" + adcode);
            params.put("adId", adcode);

            StringBuffer sign = new StringBuffer();
            sign.append(PushHelper.getInstance().getConfig().getChannel())
                    .append(PushHelper.getInstance().getConfig().getAppTitle())
                    .append(PushHelper.getInstance().getConfig().getExtraSign())
                    .append(PushHelper.getInstance().getConfig().getVersion())
                    .append(PushHelper.getInstance().getConfig().getAppKey());
            params.put("sign", PushReportUtil.getInstance().MD5(sign.toString()));

        } catch (Exception e) {
            PushLog.i("Create token register params exception" + e.getMessage());
        }

        PushLog.i("Request params:" + params.toString());
        return params;
    }

    /**
     * 获取删除设备时的参数
     *
     * @return
     */
    public static Map<String, String> getDeleteDeviceParams() {
        // Unlike the register variant, nothing is caught here, so config failures propagate to the
        // caller. The map has no token, language or ad id.
        Map<String, String> params = new HashMap<>();
        params.put("oprAlias", PushHelper.getInstance().getConfig().getChannel());
        params.put("mac", PushHelper.getInstance().getConfig().getMac());
        params.put("version", PushHelper.getInstance().getConfig().getVersion());

        StringBuffer sign = new StringBuffer();
        sign.append(PushHelper.getInstance().getConfig().getChannel())
                .append(PushHelper.getInstance().getConfig().getAppTitle())
                .append(PushHelper.getInstance().getConfig().getExtraSign())
                .append(PushHelper.getInstance().getConfig().getVersion())
                .append(PushHelper.getInstance().getConfig().getAppKey());
        params.put("sign", PushReportUtil.getInstance().MD5(sign.toString()));

        return params;
    }


    /**
     * 检测当前应用是否开启了通知栏权限
     *
     * @return
     */
    public static boolean notificationEnabled(Context context) {
        // Returns false when the query throws.
        boolean state = false;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            state = notification.areNotificationsEnabled();
            PushLog.i("Notification Permission State:" + state);
        } catch (Exception e) {
            PushLog.i("Get Notification Permission State Failed:" + e.getMessage());
        }
        return state;
    }

    /**
     * 跳转到应用设置界面
     */
    public static void openApplicationSetting(Activity context) {
        /*
         * 调到设置界面，使用户主动去开启权限
         */
        Intent intent = new Intent();
        // Opens the system app details screen for this package, where the user can change
        // permissions.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        context.startActivity(intent);
    }

    /**
     * 打开应用推送设置界面
     *
     * @param context
     */
    public static void openApplicationNotificationSetting(Activity context) {
        Intent localIntent = new Intent();

        int applicationUid = context.getApplicationInfo().uid;

        // Android 8 and later take the package through the platform's APP_PACKAGE extra. Older
        // versions use the "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            localIntent.putExtra("android.provider.extra.CHANNEL_ID", applicationUid);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            //8.0以下引导
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", applicationUid);
        } else {
            // 其他
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        // The activity receives 960 as the request code in onActivityResult when the user returns.
        context.startActivityForResult(localIntent, 960);
    }
}
