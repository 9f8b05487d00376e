package com.gf.sdk.client.browser.permission.wrapper;

/**
 * The answers of a permission request.
 */
public class ListenerWrapper {

    public interface PermissionRequestListener {
        void permissionGranted(int code);

        void permissionDenied(int code);

        void permissionRationale(int code);
    }
}
