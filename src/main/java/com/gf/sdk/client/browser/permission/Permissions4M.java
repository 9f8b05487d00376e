/*
 * Builds a request with chained setters, then request() checks each permission on its own. Granted
 * ones answer the listener at once; the others are asked of the system one per call, under their
 * code. The static pending map holds the listener for each code until the activity passes the
 * result to onRequestPermissionsResult.
 */
package com.gf.sdk.client.browser.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gf.sdk.client.browser.permission.wrapper.ListenerWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions: a granted one is answered at once, otherwise the system is asked
 * and its result (handed on by the activity) reaches the listener of that request code.
 */
public class Permissions4M {
    /**
     * Shared by all instances; a second request under the same code replaces the first one's
     * listener.
     */
    private static final Map<Integer, ListenerWrapper.PermissionRequestListener> pending = new HashMap<>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];
    private ListenerWrapper.PermissionRequestListener listener;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permissions4M requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    /** The kind of rationale page; the system's own dialog is used */
    public Permissions4M requestPageType(int pageType) {
        return this;
    }

    public Permissions4M requestListener(ListenerWrapper.PermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        for (int i = 0; i < permissions.length; i++) {
            // Permission i takes code i, or the last code when there are fewer codes; e.g. codes
            // {10, 11} for three permissions gives 10, 11, 11.
            int code = codes[Math.min(i, codes.length - 1)];
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                listener.permissionGranted(code);
            } else {
                // The rationale answer comes before the system is asked, and the request goes on
                // either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    listener.permissionRationale(code);
                }
                pending.put(code, listener);
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, code);
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        ListenerWrapper.PermissionRequestListener listener = pending.remove(requestCode);
        if (listener == null) {
            return;
        }
        // Each system request holds one permission, so only the first result is read; an empty
        // result counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.permissionGranted(requestCode);
        } else {
            listener.permissionDenied(requestCode);
        }
    }
}
