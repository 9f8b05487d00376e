package com.dratetor.router.protocol.function;

import android.app.Activity;

import com.dratetor.router.listener.PermissionListener;
import com.dratetor.router.utils.Params;

/** Runtime permissions: requests, checks and the settings page, for the game and other components */
public interface NewPermissionProtocol extends PermissionProtocol {
    void onCreate(Activity activity, Params params);

    /** Requests the permissions; the listener gets the JSON array of their statuses */
    void checkPermission(String[] permissions, PermissionListener listener);

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED */
    int checkPermission(String permission);

    /** The listener gets the permission's status, "0" granted */
    void doHasSelfPermissions(String permission, PermissionListener listener);

    void doOpenPermissionSetting();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
