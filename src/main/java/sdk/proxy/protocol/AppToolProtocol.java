package sdk.proxy.protocol;

/**
 * The app and the device it runs on.
 */
public interface AppToolProtocol {
    String getMetaData(String key);

    int getTargetSdkVersion();

    String getStackTrace(Throwable throwable);

    void toastError();

    void openHardwareAccelerated(android.app.Activity activity);

    /** Android's release, e.g. "14" */
    String getSystemVersion();

    String getAppVersionName();

    String getAppName();

    String getAppVersionCode();

    String getModel();

    String getMac();

    boolean isEmulator();

    /** e.g. "zh-CN" */
    String getSystemLanguageWithArea();

    /** The SIM's MCC+MNC, e.g. "46000" */
    String getSimOperator();

    String getSimOperatorName();

    boolean isServiceRunning(String className);

    String getCurrentAppPackageName();

    /** The clipboard's text, "" when it holds none */
    String getClipboardContent();

    /** Whether sdk.xml carries an sdkjson, whose plugin params then take their names */
    boolean useSdkJson();
}
