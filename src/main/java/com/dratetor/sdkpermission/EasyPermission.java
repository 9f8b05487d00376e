/*
 * Checks each permission and asks the system for only the missing ones under the stored request
 * code; the activity must then pass its result to handleResult. The code is -1 whenever no request
 * waits, and it is cleared before any answer is given, so only one result per request is handled.
 */
package com.dratetor.sdkpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A runtime permission request: permissions(...).code(n).request(), or requestPermissions(activity,
 * permissions, code). Permissions already granted answer at once; otherwise the activity hands the
 * system's result to handleResult, which answers once.
 */
public class EasyPermission {
    private final Activity activity;
    private final PermissionResultCallBack callBack;
    private String[] permissions = new String[0];
    /**
     * -1 means no system request is waiting for handleResult.
     */
    private int code = -1;

    private EasyPermission(Activity activity, PermissionResultCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public static EasyPermission with(Activity activity, PermissionResultCallBack callBack) {
        return new EasyPermission(activity, callBack);
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public EasyPermission code(int code) {
        this.code = code;
        return this;
    }

    /**
     * Uses the activity given here, not the one from with, for both the check and the system
     * request.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.code = requestCode;
        request(activity);
    }

    public void request() {
        request(activity);
    }

    private void request(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is missing, so both granted answers are given straight away and the system is
        // not asked.
        if (missing.isEmpty()) {
            code = -1;
            callBack.onPermissionGranted();
            callBack.onBasicPermissionSuccess();
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    /** The activity's permission result; other request codes are not this request's */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != code) {
            return;
        }
        code = -1;
        List<String> granted = new ArrayList<>();
        // An empty result array, as when the request is interrupted, counts every permission
        // passed in as denied.
        List<String> denied = grantResults.length == 0 ? new ArrayList<>(Arrays.asList(permissions)) : new ArrayList<>();
        // Only indices present in both arrays are sorted; e.g. [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] gives granted [CAMERA] and denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // A partly granted result still reports what was granted before the failure answers.
        if (!granted.isEmpty()) {
            callBack.onPermissionGranted(granted.toArray(new String[0]));
        }
        if (denied.isEmpty()) {
            callBack.onPermissionGranted();
            callBack.onBasicPermissionSuccess();
            return;
        }
        List<String> rational = new ArrayList<>();
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rational.add(permission);
            }
        }
        // A denial the system would explain gives the rationale answers; otherwise the refusal
        // counts as final.
        if (!rational.isEmpty()) {
            callBack.onRationalShow(rational.toArray(new String[0]));
            callBack.onBasicPermissionFailedNeedRational();
        } else {
            callBack.onBasicPermissionFailed();
        }
        // The denied list is reported last, after the basic failure answer.
        callBack.onPermissionDenied(denied.toArray(new String[0]));
    }
}
