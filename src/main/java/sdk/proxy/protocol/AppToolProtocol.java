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
}
