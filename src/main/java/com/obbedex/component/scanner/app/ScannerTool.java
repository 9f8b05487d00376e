package com.obbedex.component.scanner.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the camera scan screen (ScannerActivity); its one answer goes to the listener of the
 * latest open.
 */
public final class ScannerTool {
    private static OnScannerResultListener listener;

    private ScannerTool() {
    }

    public static void openScanner(Context context, OnScannerResultListener listener, String language, boolean isShowImage) {
        openScannerWithPermissionTips(context, listener, language, isShowImage, false, "");
    }

    public static void openScannerWithPermissionTips(Context context, OnScannerResultListener listener, String language,
                                                     boolean isShowPhoto, boolean isEnableCrop, String permissionTips) {
        ScannerTool.listener = listener;
        Intent intent = new Intent(context, ScannerActivity.class)
                .putExtra("language", language)
                .putExtra("isShowPhoto", isShowPhoto)
                .putExtra("isEnableCrop", isEnableCrop)
                .putExtra("permissionTips", permissionTips);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The scan screen's answer: the code's text ("" for a picked image), or null when cancelled */
    static void deliver(String result) {
        OnScannerResultListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        if (result == null) {
            current.onScannerFailure(true, "cancel");
        } else {
            current.onScannerResult(result);
        }
    }
}
