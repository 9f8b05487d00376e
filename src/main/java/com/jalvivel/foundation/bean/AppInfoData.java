package com.jalvivel.foundation.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dratetor.router.pool.ProxyPool;
import com.jalvivel.foundation.config.EnvConstants;
import com.jalvivel.foundation.utils.SpUtil;
import com.jalvivel.foundation.utils.StringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device and app facts gathered at start and shared by the components.
 */
public class AppInfoData {
    /** The device OAID, empty until HWYOAIDComponent reads it */
    public static String oaId = "";

    public static String getOaId() {
        return oaId;
    }

    public static void setOaId(String oaId) {
        AppInfoData.oaId = oaId;
    }

    /** "1" while the SDK's UI runs in React Native, "0" while native (RnComponent.useRGX) */
    public static String isOpenRNMode = "";

    public static void setIsOpenRNMode(String isOpenRNMode) {
        AppInfoData.isOpenRNMode = isOpenRNMode;
    }

    private static Context context() {
        return ProxyPool.getInstance().getApplication();
    }

    /** The MAC address that the Wi-Fi service reports */
    @SuppressLint("HardwareIds")
    public static String getMac() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made once per install and kept in the foundation's preferences */
    public static synchronized String getUuid() {
        String uuid = SpUtil.getStringValue(context(), "uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SpUtil.setStringValue(context(), "uuid", uuid);
        }
        return uuid;
    }

    /** The device id: the MD5 of ANDROID_ID, or the install's uuid when the device has none */
    @SuppressLint("HardwareIds")
    public static String getUniqueId() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null || androidId.isEmpty() ? getUuid() : StringUtility.MD5(androidId);
    }

    /** The SIM's operator code (MCC+MNC), "" without a SIM */
    public static String getSimOperatorCode() {
        String code = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return code == null ? "" : code;
    }

    /** Google Play services is not part of this SDK, so there is no advertising id */
    public static String getGoogleAdvertisingId() {
        return "";
    }

    /** The ad platform the package was made for (sdk.xml planAdMediaType) */
    public static String getPackageAdPlatform() {
        return ProxyPool.getInstance().getProjectInfo().getMediaAdPlatform();
    }

    /** The version of the running app */
    public static String getAppVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The versionName in the installed APK's manifest; the running version when it can't be read */
    public static String getManifestVersionName() {
        PackageInfo info = context().getPackageManager()
                .getPackageArchiveInfo(context().getApplicationInfo().sourceDir, 0);
        return info == null ? getAppVersion() : info.versionName;
    }

    // The SDK values that the JS UI hands over at its start (initSDKValue)
    private static String platformId = "";
    public static String productId = "";
    private static String gameVersion = "";
    private static String appSecret = "";
    private static String clientOperator = "";
    private static String adCode = "";
    private static String proAcquisitionDomain = "";
    private static String channel = "";
    private static String appId = "";
    private static String appKey = "";
    public static String language = "";
    private static EnvConstants globalEnv = EnvConstants.PRODUCE;
    /** Whether the SDK talks to the pre-release servers (setGlobalEnv PRE) */
    public static boolean isPreviewEnv;
    private static boolean online;
    private static int screenOrientation;
    private static final List<String> protocolList = new ArrayList<>();

    public static String getPlatformId() {
        return platformId;
    }

    public static void setPlatformId(String platformId) {
        AppInfoData.platformId = platformId;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String productId) {
        AppInfoData.productId = productId;
    }

    public static String getGameVersion() {
        return gameVersion;
    }

    public static void setGameVersion(String gameVersion) {
        AppInfoData.gameVersion = gameVersion;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        AppInfoData.appSecret = appSecret;
    }

    public static String getClientOperator() {
        return clientOperator;
    }

    public static void setClientOperator(String clientOperator) {
        AppInfoData.clientOperator = clientOperator;
    }

    public static String getAdCode() {
        return adCode;
    }

    public static void setAdCode(String adCode) {
        AppInfoData.adCode = adCode;
    }

    public static String getProAcquisitionDomain() {
        return proAcquisitionDomain;
    }

    public static void setProAcquisitionDomain(String proAcquisitionDomain) {
        AppInfoData.proAcquisitionDomain = proAcquisitionDomain;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AppInfoData.channel = channel;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AppInfoData.appId = appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        AppInfoData.appKey = appKey;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        AppInfoData.language = language;
    }

    public static EnvConstants getGlobalEnv() {
        return globalEnv;
    }

    public static void setGlobalEnv(EnvConstants globalEnv) {
        AppInfoData.globalEnv = globalEnv;
        isPreviewEnv = globalEnv == EnvConstants.PRE;
    }

    public static boolean isOnline() {
        return online;
    }

    public static void setOnline(boolean online) {
        AppInfoData.online = online;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static void setScreenOrientation(int screenOrientation) {
        AppInfoData.screenOrientation = screenOrientation;
    }

    /** The SDK's version, from the project's configuration */
    public static String sdkVersion = ProxyPool.getInstance().getProjectInfo() == null ? ""
            : ProxyPool.getInstance().getProjectInfo().getSdkVersion();

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getVersion() {
        return getSdkVersion();
    }

    /** The agreements shown to the player */
    public static List<String> getProtocolList() {
        return protocolList;
    }
}
