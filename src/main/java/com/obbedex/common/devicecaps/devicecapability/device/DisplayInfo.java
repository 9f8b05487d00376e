/*
 * Builds and caches a summary of the activity's default display: the build display string, the
 * real pixel size, the dpi on each axis, a computed diagonal in inches and, when available, the
 * cutout padding from SafeAreaHelper.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayInfo {
    /**
     * Cached after the first call; later calls return it even when given a different activity.
     */
    private static JSONObject sDisplayInfo;

    public static JSONObject getDisplayInfos(Activity context) {

        if (sDisplayInfo != null)
            return sDisplayInfo;
        sDisplayInfo = new JSONObject();
        try {
            sDisplayInfo.put("Display", Build.DISPLAY);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        Point pt = new Point();

        context.getWindowManager().getDefaultDisplay().getRealSize(pt);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides each side's pixels by its dpi and takes the diagonal: 1080 x 2400 at 400 dpi on
        // both axes gives 2.7 and 6.0 inches, about 6.58.
        double screenInches = Math.sqrt(Math.pow(pt.x / dm.xdpi, 2) + Math.pow(pt.y / dm.ydpi, 2));

        // CutoutRect is added only when updateCutoutRect returns true, with entries in top, right,
        // bottom, left order.
        if (SafeAreaHelper.updateCutoutRect(context)) {
            try {
                JSONArray jCutoutRect = new JSONArray();
                jCutoutRect.put(SafeAreaHelper.getPaddingTop());
                jCutoutRect.put(SafeAreaHelper.getPaddingRight());
                jCutoutRect.put(SafeAreaHelper.getPaddingButtom());
                jCutoutRect.put(SafeAreaHelper.getPaddingLeft());
                sDisplayInfo.put("CutoutRect", jCutoutRect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            sDisplayInfo.put("Width", pt.x);
            sDisplayInfo.put("Height", pt.y);
            sDisplayInfo.put("Xdpi", dm.xdpi);
            sDisplayInfo.put("Ydpi", dm.ydpi);
            sDisplayInfo.put("ScreenInches", screenInches);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }

        return sDisplayInfo;
    }


}
