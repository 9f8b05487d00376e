package com.dratetor.sdkpermission;

/**
 * The answer to a permission request.
 */
public interface PermissionResultCallBack {
    /** Every permission asked for is granted */
    void onPermissionGranted();

    /** These permissions are granted */
    void onPermissionGranted(String... permissions);

    /** These permissions are denied */
    void onPermissionDenied(String... permissions);

    /** These permissions were denied before: the player should be told why they are needed */
    void onRationalShow(String... permissions);
}
