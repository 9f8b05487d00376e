/*
 * Works out how deep a screen cutout reaches, in pixels, and stores the result in the static
 * cutoutRect shared by all callers. updateCutoutRect must succeed before any getter is used. On
 * API 28 and above it reads the display cutout through reflection; below that it probes vendor
 * classes, system features and system properties in a fixed order and takes the first match. Every
 * branch fills only index 0 with the depth and leaves right, bottom and left at 0. Reflection
 * failures are caught, printed and turned into a null result.
 */
package com.obbedex.common.webview;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 刘海屏适配
 */

public class BJMSafeAreaHelper {

    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;// 是否有凹槽
    private static final float CUTOUT_VIVO_HEIGHT_DP = 27f;

    /**
     * Holds top, right, bottom and left in that order. It stays null until an update succeeds, so
     * the getters throw NullPointerException before then.
     */
    private static float[] cutoutRect;

    // 返回刘海屏在竖屏模式(以屏幕左上角开始)的padding
    public static float getPaddingTop() {
        return cutoutRect[0];
    }

    public static float getPaddingButtom() {
        return cutoutRect[2];
    }

    public static float getPaddingLeft() {
        return cutoutRect[3];
    }

    public static float getPaddingRight() {
        return cutoutRect[1];
    }

    /**
     * 填充cutoutRect的数据，分别是top/right/bottom/left
     *
     * @return 获取是否成功
     */
    public static boolean updateCutoutRect(Activity activity) {
        if (activity == null) {
            return false;
        }
        // WindowInsets.getDisplayCutout exists from API 28, so newer devices never run the vendor
        // probes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutRect = getCutoutSize_Google(activity);
        } else {
            // The vendor checks stop at the first hit. If none match, cutoutRect keeps whatever an
            // earlier call stored, and the return value reflects that older value.
            if (hasCutoutInScreen_HW(activity)) {
                cutoutRect = getCutoutSize_HW(activity);
            } else if (hasCutoutInScreen_OPPO(activity)) {
                cutoutRect = getCutoutSize_OPPO(activity);
            } else if (hasCutoutInScreen_VIVO(activity)) {
                cutoutRect = getCutoutSize_VIVO(activity);
            } else if (hasCutoutInScreen_MI(activity)) {
                cutoutRect = getCutoutSize_MI(activity);
            }
        }
        return cutoutRect != null;
    }

    private static float[] getCutoutSize_Google(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        float[] cutoutPadding = null;
        View decorView = activity.getWindow().getDecorView();
        // Root insets are null until the decor view is attached. The NullPointerException that
        // windowInsets.getClass then throws is caught below, and null is returned.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        Object displayCutout = null;
        try {
            Method method = windowInsets.getClass().getMethod("getDisplayCutout");
            displayCutout = method.invoke(windowInsets);
            // A null cutout object means the display reports no cutout, so null comes back and
            // updateCutoutRect returns false unless an earlier value exists.
            if (displayCutout != null) {
                Method getSafeInsetTopMethod = displayCutout.getClass().getMethod("getSafeInsetTop");
                Method getSafeInsetBottomMethod = displayCutout.getClass().getMethod("getSafeInsetBottom");
                Method getSafeInsetLeftMethod = displayCutout.getClass().getMethod("getSafeInsetLeft");
                Method getSafeInsetRightMethod = displayCutout.getClass().getMethod("getSafeInsetRight");
                Object objTop = getSafeInsetTopMethod.invoke(displayCutout);
                Object objBottom = getSafeInsetBottomMethod.invoke(displayCutout);
                Object objLeft = getSafeInsetLeftMethod.invoke(displayCutout);
                Object objRight = getSafeInsetRightMethod.invoke(displayCutout);
                if (objTop == null || objBottom == null || objLeft == null || objRight == null) {
                    return cutoutPadding;
                }
                int result;
                // Rotation 0 takes the top inset, 1 the left, 2 the bottom and 3 the right.
                // Whichever edge it came from, the value lands in index 0 and is read back by
                // getPaddingTop.
                if (rotation == Surface.ROTATION_0) {
                    result = (int) objTop;
                } else if (rotation == Surface.ROTATION_90) {
                    result = (int) objLeft;
                } else if (rotation == Surface.ROTATION_180) {
                    result = (int) objBottom;
                } else {                //Surface.ROTATION_270
                    result = (int) objRight;
                }
                // 当前方向的安全区高度统一放在第一个位置
                cutoutPadding = new float[]{result * 1f, 0, 0, 0};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return cutoutPadding;
        }
        return cutoutPadding;
    }

    private static boolean hasCutoutInScreen_HW(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            // Loaded through the activity's class loader. Where the class is absent, the exception
            // is caught and false is returned.
            Class notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(notchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static float[] getCutoutSize_HW(Activity activity) {
        int[] ret = new int[]{};
        float[] cutoutPadding = null;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class notchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(notchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
            return cutoutPadding;
        }
        // The height is taken from ret[1], so an array shorter than 2 gives null.
        if (ret == null || ret.length < 2) {
            return cutoutPadding;
        }
        int topNotchHeight = ret[1];
        int width = getMinPixels(activity);
        // The scaling uses integer division: 120 becomes 120 / 3 * 2 = 80, and 100 becomes 66. The
        // decor view size is 0 before layout, so the width test fails and the scaling is skipped
        // then.
        if (topNotchHeight > 80 && width == 720) {
            topNotchHeight = topNotchHeight / 3 * 2;
        }
        cutoutPadding = new float[]{topNotchHeight * 1f, 0, 0, 0};
        return cutoutPadding;
    }

    private static boolean hasCutoutInScreen_OPPO(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // This is a plain feature check, with no reflection, so it cannot throw a reflection
        // error.
        boolean ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        return ret;
    }

    private static float[] getCutoutSize_OPPO(Activity activity) {
        float[] cutoutPadding = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class);
            Object obj = SystemProperties.newInstance();
            String heteromorphismInfo = (String) method.invoke(obj, "ro.oppo.screen.heteromorphism");
            if (!TextUtils.isEmpty(heteromorphismInfo)) {
                // The height is the last comma-separated field. A non-numeric field throws
                // NumberFormatException, which is caught and yields null.
                String[] infos = heteromorphismInfo.split(",");
                if (infos.length > 0) {
                    String notchHeight = infos[infos.length - 1];
                    cutoutPadding = new float[]{Integer.valueOf(notchHeight) * 1f, 0, 0, 0};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cutoutPadding;
    }

    private static boolean hasCutoutInScreen_VIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class ftFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes NOTCH_IN_SCREEN_VOIO as the feature flag, and a true result counts as a
            // cutout.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static float[] getCutoutSize_VIVO(Activity activity) {
        // 使用固定的刘海高度
        return new float[]{dp2px(activity, CUTOUT_VIVO_HEIGHT_DP), 0, 0, 0};
    }

    private static boolean hasCutoutInScreen_MI(Activity activity) {
        int ret = 0;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class);
            Object obj = SystemProperties.newInstance();
            // An empty or non-numeric property makes parseInt throw, which is caught and leaves
            // ret at 0. Only the exact value 1 reports a cutout.
            ret = Integer.parseInt((String) method.invoke(obj, "ro.miui.notch"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret == 1;
    }

    private static float[] getCutoutSize_MI(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, so only a positive id is
        // used.
        if (resourceId > 0) {
            return new float[]{activity.getResources().getDimensionPixelSize(resourceId) * 1f, 0, 0, 0};
        }
        // 取不到系统尺寸时按屏幕长边给出默认刘海高度
        int notchHeight = getMaxPixels(activity) == 2244 ? 85 : 89;
        return new float[]{notchHeight * 1f, 0, 0, 0};
    }

    private static float dp2px(Activity activity, float dpValue) {
        // The +0.5f stays in the float result rather than being rounded away, so 27dp at density
        // 2.75 gives 74.75.
        return dpValue * activity.getResources().getDisplayMetrics().density + 0.5f;
    }

    private static int getMinPixels(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return Math.min(decorView.getWidth(), decorView.getHeight());
    }

    private static int getMaxPixels(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return Math.max(decorView.getWidth(), decorView.getHeight());
    }
}
