package com.dratetor.sdkpermission;

/**
 * The answer of an EasyPermission request.
 */
public interface PermissionResultCallBack {
    /** Every permission was granted */
    void onBasicPermissionSuccess();

    /** One was refused for good */
    void onBasicPermissionFailed();

    /** One was refused, and the user should be told why it is needed */
    void onBasicPermissionFailedNeedRational();
}
