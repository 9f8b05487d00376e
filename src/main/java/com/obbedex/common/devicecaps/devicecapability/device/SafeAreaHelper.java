/*
 * Measures the screen cutout height for an Activity and stores it in one static four-slot array,
 * which the padding getters read in top/right/bottom/left order. On API 28 and later,
 * updateCutoutRect first asks the platform DisplayCutout through reflection. If that yields
 * nothing, it walks a chain of hasCutoutInScreen_ checks and uses the getCutoutSize_ reader that
 * matches the first check answering yes. Every reader fills only slot 0, so only the top padding
 * is ever non-zero. The getters need an earlier updateCutoutRect call that returned true, because
 * cutoutRect starts out null.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SafeAreaHelper {

    private static final String TAG = "SafeAreaHelper";
    /**
     * Fixed height in dp that getCutoutSize_VIVO converts to pixels using the screen density.
     */
    private static final float CUTOUT_VIVO_HEIGHT_DP = 27;

    /**
     * Shared result of the most recent successful probe, with index 0 top, 1 right, 2 bottom and 3
     * left to match the getters.
     */
    private static float[] cutoutRect = null;

    /**
     * top/right/bottom/left
     */
    public static float getPaddingTop() {
        // Reads index 0 and throws NullPointerException if no updateCutoutRect call has stored an
        // array yet; the other getters behave the same way.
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
     * Returns true when a cutout array is stored. A null activity returns false and leaves
     * cutoutRect as it was. The else-if order means only the first matching check's reader runs,
     * even if later checks would also match.
     */
    public static boolean updateCutoutRect(Activity activity) {
        if (activity == null) {
            return false;
        }
        // This branch reassigns cutoutRect, so on API 28 and later a screen without a platform
        // cutout clears any earlier value before the fallback chain runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutRect = getCutoutSize_Google(activity);
        }
        if(cutoutRect == null) {
            if (hasCutoutInScreen_HW(activity)) {
                cutoutRect = getCutoutSize_HW(activity);
            } else if (hasCutoutInScreen_OPPO(activity)) {
                cutoutRect = getCutoutSize_OPPO(activity);
            } else if (hasCutoutInScreen_VIVO(activity)) {
                cutoutRect = getCutoutSize_VIVO(activity);
            } else if (hasCutoutInScreen_MI(activity)) {
                cutoutRect = getCutoutSize_MI(activity);
            } else if (hasCutoutInScreen_Lenovo(activity)) {
                cutoutRect = getCutoutSize_Lenovo(activity);
            }
        }
        return cutoutRect != null;
    }


    /**
     * Picks one safe inset based on display rotation and reports it as the top value: ROTATION_0
     * uses the top inset, 90 the left, 180 the bottom, and anything else the right. At ROTATION_90
     * with a left inset of 120 px, the result is {120, 0, 0, 0}. Returns null when there is no
     * cutout, an inset is null, or a reflective call fails. A null getRootWindowInsets before the
     * view is attached throws inside the try and also gives null.
     */
    private static float[] getCutoutSize_Google(Activity activity) {
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        try {
            Object displayCutout = windowInsets.getClass().getMethod("getDisplayCutout").invoke(windowInsets);
            if (displayCutout != null) {
                Method getSafeInsetTop = displayCutout.getClass().getMethod("getSafeInsetTop");
                Method getSafeInsetBottom = displayCutout.getClass().getMethod("getSafeInsetBottom");
                Method getSafeInsetLeft = displayCutout.getClass().getMethod("getSafeInsetLeft");
                Method getSafeInsetRight = displayCutout.getClass().getMethod("getSafeInsetRight");

                Object oSafeInsetTop = getSafeInsetTop.invoke(displayCutout);
                Object oSafeInsetBottom = getSafeInsetBottom.invoke(displayCutout);
                Object oSafeInsetLeft = getSafeInsetLeft.invoke(displayCutout);
                Object oSafeInsetRight = getSafeInsetRight.invoke(displayCutout);

                if (oSafeInsetTop != null && oSafeInsetBottom != null && oSafeInsetLeft != null && oSafeInsetRight != null) {
                    float result = 0;
                    if (rotation == Surface.ROTATION_0) {
                        result = (int) oSafeInsetTop;
                    } else if (rotation == Surface.ROTATION_90) {
                        result = (int) oSafeInsetLeft;
                    } else if (rotation == Surface.ROTATION_180) {
                        result = (int) oSafeInsetBottom;
                    } else {
                        result = (int) oSafeInsetRight;
                    }

                    return new float[]{result * 1.0f, 0, 0, 0};
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Feature flag passed to FtFeature.isFeatureSupport in hasCutoutInScreen_VIVO.
     */
    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * Calls the static hasNotchInScreen method on a class loaded through the activity's class
     * loader; any failure, including the class being absent, returns false.
     */
    private static boolean hasCutoutInScreen_HW(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) { }
        return ret;
    }

    private static float[] getCutoutSize_HW(Activity activity) {
        int[] ret = null;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) { }

        // The second element of the returned int array is used as the cutout height in pixels; a
        // null or shorter array yields null.
        if (ret == null || ret.length < 2) {
            return null;
        }

        int cutHeight = ret[1];
        int minPixels = getMinPixels(activity);
        // 720 宽屏幕上刘海高度偏大时按 2/3 缩小
        if (cutHeight > 80 && minPixels == 720) {
            // Integer division runs before the multiply, so 100 becomes 33 * 2 = 66. getMinPixels
            // reads decor view sizes, which are 0 before layout, so this scaling only happens once
            // the window has been measured.
            cutHeight = cutHeight / 3 * 2;
        }

        return new float[]{cutHeight * 1.0f , 0, 0, 0};
    }

    private static boolean hasCutoutInScreen_OPPO(Activity activity) {
        // Requires the system feature first, then reports no cutout if
        // isShouldNonImmersiveAdjust_OPPO says the system already adjusts this package.
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if(ret) {
            boolean isShouldNonImmersiveAdjust = isShouldNonImmersiveAdjust_OPPO(activity.getPackageName());
            if (isShouldNonImmersiveAdjust) {
                ret = false;
            }
        }
        return ret;
    }

    // 系统是否对该包名做了非沉浸式适配，是则不再额外处理刘海区域
    private static boolean isShouldNonImmersiveAdjust_OPPO(String pkgName) {
        Object ret = null;
        try {
            Class<?> ColorDisplayCompatUtils = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Object object = ColorDisplayCompatUtils.getMethod("getInstance").invoke(null);
            Method isBangNeedAdaptMethod = ColorDisplayCompatUtils.getMethod("shouldNonImmersiveAdjustForPkg", pkgName.getClass());
            ret = isBangNeedAdaptMethod.invoke(object, pkgName);
        } catch (Exception e) {
        }
        // A reflective failure leaves ret null and gives false; otherwise the result's text is
        // compared with "true", ignoring case.
        return ret != null && "true".equalsIgnoreCase(ret.toString());
    }

    /**
     * Reads a system property through the hidden SystemProperties.get and takes the last
     * comma-separated field as the height in pixels, so a value ending in ",80" gives {80, 0, 0,
     * 0}. An empty property, a non-numeric last field or a reflective failure returns null.
     */
    private static float[] getCutoutSize_OPPO(Activity activity) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            Object ret = get.invoke(null, "ro.oppo.screen.heteromorphism");
            if (!TextUtils.isEmpty((String) ret)) {
                String[] sizeStr = ((String) ret).split(",");
                if (sizeStr.length > 0) {
                    int cutoutHeight = Integer.valueOf(sizeStr[sizeStr.length - 1]);
                    return new float[]{cutoutHeight * 1.0f, 0, 0, 0};
                }
            }
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Returns true only when the feature flag is supported and isFullScreenOpen_VIVO also returns
     * true; a failing call gives false.
     */
    private static boolean hasCutoutInScreen_VIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
            // 查看是否打开全面屏显示开关
            if (ret) {
                return isFullScreenOpen_VIVO(activity);
            }
        } catch (Exception e) { }
        return ret;
    }

    private static boolean isFullScreenOpen_VIVO(Activity activity) {
        boolean ret = false;
        try {
            String setting = Settings.Secure.getString(activity.getContentResolver(),
                    "full_screen_app_modified_by_user");
            Log.i("fullScreenSetting", setting);
            // 包名后隔一位的状态字段为 2 时表示全面屏
            String packageName = activity.getPackageName();
            if (!TextUtils.isEmpty(setting) && setting.contains(packageName)) {
                // Uses the first occurrence of the package name and reads the single character
                // after a one-character separator, so a setting containing "com.x.app:2" gives
                // true. If the name ends the string, substring throws and the catch leaves false.
                int index = setting.indexOf(packageName);
                if ("2".equals(setting.substring(index + packageName.length() + 1,
                        index + packageName.length() + 2))) {
                    ret = true;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }


    private static float[] getCutoutSize_VIVO(Activity activity) {
        // Always reports the fixed 27 dp height; dp2px does not round, so at density 3.0 this is
        // 27 * 3 + 0.5 = 81.5f.
        return new float[]{dp2px(activity, CUTOUT_VIVO_HEIGHT_DP), 0 , 0, 0};
    }


    /**
     * True only when the property parses to exactly 1; an empty value returns false, and a
     * non-numeric one is caught and logged, which also gives false.
     */
    private static boolean hasCutoutInScreen_MI(Activity activity) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, "ro.miui.notch");
            if (TextUtils.isEmpty((String) value)) {
                return false;
            } else {
                int notchValue = Integer.parseInt((String) value);
                if (notchValue == 1) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Prefers the platform dimen resource notch_height when it exists. Otherwise it uses 85 px
     * when the decor view's longer side is 2244, and 89 px for any other size, including 0 before
     * layout.
     */
    private static float[] getCutoutSize_MI(Activity activity) {
        int cutoutHeight = 85;
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        if(resourceId > 0) {
            cutoutHeight = resources.getDimensionPixelSize(resourceId);
        }
        else {
            int maxPixels = getMaxPixels(activity);
            if (maxPixels == 2244) {
                cutoutHeight = 85;
            } else {
                cutoutHeight = 89;
            }
        }

        return new float[]{cutoutHeight * 1.0f, 0 , 0, 0};
    }



    /**
     * The resource id comes from a static field of the internal R$bool class; -1 means it could
     * not be read, which counts as no cutout.
     */
    private static boolean hasCutoutInScreen_Lenovo(Activity activity) {
        int resourceId = getReflectField("com.android.internal.R$bool","config_screen_has_notch");
        if(resourceId == -1) return false;
        boolean ret = false;
        try {
            ret = activity.getResources().getBoolean(resourceId); //是否有刘海
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    private static float[] getCutoutSize_Lenovo(Activity activity) {
        // Reads the height as an integer resource found the same way; a missing field or resource
        // returns null, so updateCutoutRect falls through to false.
        int resourceId = getReflectField("com.android.internal.R$integer", "notch_h");//刘海的高度
        if(resourceId == -1) return null;
        try {
            int notch_h = activity.getResources().getInteger(resourceId);
            return new float[]{notch_h * 1.0f , 0, 0, 0};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 通过反射读取类的 public 静态 int 字段
     * @param fullClsName  完整类名
     * @param filedName 所要获取的字段
     * @return  返回resId，失败时为 -1
     */
    private static int getReflectField(String fullClsName, String filedName) {
        int resId = -1;
        try {
            Class<?> clazz = Class.forName(fullClsName);
            Field field = clazz.getField(filedName);
            field.setAccessible(true);
            // getInt(null) works only for a static field; an instance field, a missing field or a
            // missing class is caught, logged, and leaves -1.
            resId = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    private static float dp2px(Activity activity, float dp) {
        // The 0.5 is added but the result is never truncated, so a whole product of dp and density
        // comes back with a .5 fraction.
        return dp * activity.getResources().getDisplayMetrics().density + 0.5f;
    }

    private static int getMinPixels(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        // Decor view dimensions are 0 until the first layout pass, so this and getMaxPixels return
        // 0 if called earlier.
        return Math.min(contentView.getWidth(), contentView.getHeight());
    }

    private static int getMaxPixels(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        return Math.max(contentView.getWidth(), contentView.getHeight());
    }

}
