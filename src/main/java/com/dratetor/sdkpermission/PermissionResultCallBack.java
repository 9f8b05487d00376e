package com.dratetor.sdkpermission;

/**
 * The answer to an EasyPermission request. Callers take one of two sets of answers (the basic
 * outcome, or the permissions granted and denied), so each answer does nothing unless overridden.
 */
public interface PermissionResultCallBack {
    /** Every permission was granted */
    default void onBasicPermissionSuccess() {
    }

    /** One was refused for good */
    default void onBasicPermissionFailed() {
    }

    /** One was refused, and the user should be told why it is needed */
    default void onBasicPermissionFailedNeedRational() {
    }

    /** Every permission asked for is granted */
    default void onPermissionGranted() {
    }

    /** These permissions are granted */
    default void onPermissionGranted(String... permissions) {
    }

    /** These permissions are denied */
    default void onPermissionDenied(String... permissions) {
    }

    /** These permissions were denied before: the player should be told why they are needed */
    default void onRationalShow(String... permissions) {
    }
}
