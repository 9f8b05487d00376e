/*
 * Measures the display-cutout height in pixels for the current activity and caches it in a static
 * array that the four padding getters read by index (0 top, 1 right, 2 bottom, 3 left).
 * updateCutoutRect picks one measuring path: the platform path on API 28 and up, otherwise the
 * first vendor probe (_HW, _OPPO, _VIVO, _MI) that reports a cutout, each paired with its own size
 * reader. Every size reader puts the height at index 0 and zeros elsewhere, so only getPaddingTop
 * can be non-zero. updateCutoutRect must run before any getter, since the array starts null.
 */
package org.zaltador.ftintelligentservicelibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/*
 * 获取刘海屏的安全区索引：
 * 0：屏幕顶部safe area
 * 1：屏幕右侧safe area
 * 2：屏幕底部safe area
 * 3：屏幕左边safe area
 */
public class BJMSafeAreaHelper {
    /**
     * Shared between updateCutoutRect and the getters; null until a size reader returns an array,
     * and replaced only when a path runs.
     */
    private static float[] cutoutRect;

    //获取刘海屏区域像素
    public static float getPaddingTop(){
        // Throws if called before updateCutoutRect has stored a non-null array.
        return cutoutRect[0];
    }
    public static float getPaddingButtom(){
        return cutoutRect[2];
    }
    public static float getPaddingLeft(){
        return cutoutRect[3];
    }
    public static float getPaddingRight(){
        return cutoutRect[1];
    }

    // 更新刘海屏区域像素
    public static  boolean updateCutoutRect(Activity activity) {
        boolean canReachIn = false;
        if (activity == null)
            return  canReachIn;
        // First match wins, so on API 28 and up the vendor probes are never consulted, even when
        // the platform path returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutRect = getCutoutSize_Google(activity);
        } else if (hasCutoutInScreen_HW(activity)) {
            cutoutRect = getCutoutSize_HW(activity);
        } else if (hasCutoutInScreen_OPPO(activity)) {
            cutoutRect = getCutoutSize_OPPO(activity);
        } else if ( hasCutoutInScreen_VIVO(activity)) {
            cutoutRect = getCutoutSize_VIVO(activity);
        } else if (hasCutoutInScreen_MI(activity)) {
            cutoutRect = getCutoutSize_MI(activity);
        }
        // If no branch ran, the field keeps its previous value, so the result then reflects an
        // earlier successful call.
        if(cutoutRect != null)
            canReachIn = true;
        return canReachIn;
    }

    //Android Google
    private static float[] getCutoutSize_Google(Activity activity) {
        // 竖屏、左、倒、右 0 1 2 3
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        View decorView = activity.getWindow().getDecorView();
        // Root insets are null while the decor view is not attached; the getClass call then throws
        // and the catch returns null.
        WindowInsets wi =  decorView.getRootWindowInsets();

        Method getDisplayCutout = null;
        Object displayCutout = null;
        try {
            // The cutout accessors are reached by reflection rather than called directly, and any
            // missing method or invocation failure lands in the catch below.
            getDisplayCutout = wi.getClass().getMethod("getDisplayCutout", new Class[0]);
            displayCutout = getDisplayCutout.invoke(wi);
            // 如果在默认的位置没有刘海屏，往往这里会是null
            if (displayCutout != null) {
                Method getSafeInsetTop = displayCutout.getClass().getMethod("getSafeInsetTop",new Class[0]);
                Method getSafeInsetBottom = displayCutout.getClass().getMethod("getSafeInsetBottom",new Class[0]);
                Method getSafeInsetLeft = displayCutout.getClass().getMethod("getSafeInsetLeft",new Class[0]);
                Method getSafeInsetRight = displayCutout.getClass().getMethod("getSafeInsetRight",new Class[0]);

                Object top = getSafeInsetTop.invoke(displayCutout);
                Object bottom = getSafeInsetBottom.invoke(displayCutout);
                Object left = getSafeInsetLeft.invoke(displayCutout);
                Object right = getSafeInsetRight.invoke(displayCutout);

                // A null result is not expected from an int getter, but this guard makes the whole
                // array null-free or skipped.
                if (top != null && bottom != null && left != null && right != null) {

                    int safeInsetTop = 0;
                    int safeInsetLeft = 0;
                    int safeInsetRight = 0;
                    int safeInsetBottom = 0;
                    float cutoutHeight;
                    // The rotation chooses which edge's inset is read, yet the value always lands
                    // in index 0; for example ROTATION_90 with a left inset of 120 yields {120, 0,
                    // 0, 0}.
                    if(rotation == Surface.ROTATION_0)
                    {
                        safeInsetTop = (int) top;
                        cutoutHeight = 1.0f * safeInsetTop;
                    } else if(rotation == Surface.ROTATION_90){
                        safeInsetLeft = (int) left;
                        cutoutHeight = 1.0f * safeInsetLeft;
                    } else if(rotation == Surface.ROTATION_180){
                        safeInsetBottom = (int) bottom;
                        cutoutHeight = 1.0f * safeInsetBottom;
                    } else {
                        safeInsetRight = (int) right;
                        cutoutHeight = 1.0f * safeInsetRight;
                    }
                    return new float[]{cutoutHeight, 0, 0, 0};
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    //华为
    private static boolean hasCutoutInScreen_HW(Activity activity){
        // Stays false when the helper class or method cannot be loaded, which is how non-matching
        // devices fall through to the next probe.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static float[] getCutoutSize_HW(Activity activity) {
        int ret[] = null;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            // 这种方式没有判断刘海屏的布局是在横屏还是竖屏
            e.printStackTrace();
        }

        // Index 1 of the returned pair is taken as the height, so arrays shorter than 2 are
        // treated as no data.
        if (ret != null && ret.length >= 2)
        {
            int notchoriSafearea = ret[1];
            // 短边为720时，高度超过80的按2/3缩放
            final int minPixelWidth = getMinPixels(activity);
            if (notchoriSafearea > 80 && minPixelWidth == 720)
            {
                // Integer division runs before the multiply: a height of 100 on a 720 short side
                // gives 100/3 = 33, then 66, not 66.67.
                notchoriSafearea = notchoriSafearea/3*2;
            }

            float cutoutHeight = 1.0f * notchoriSafearea;
           return new float[]{cutoutHeight, 0, 0, 0};
        } else {
            return null;
        }
    }

    //OPPO
    private static boolean hasCutoutInScreen_OPPO(Activity activity){
        // A plain feature flag check; this probe never throws.
        return  activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static float[] getCutoutSize_OPPO(Activity activity)
    {
        String ret = "";
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getMethod("get", String.class);
            ret = (String) get.invoke(SystemProperties.newInstance(), "ro.oppo.screen.heteromorphism");
            if (!TextUtils.isEmpty(ret)) {
                //以,分割的字符串，最后一个是刘海屏的高度
                final String[] split = ret.split(",");
                if (split != null && split.length > 0) {
                    // Only the last comma-separated field is used, e.g. "a,b,80" gives 80; a
                    // non-numeric field throws NumberFormatException and the method returns null.
                    int cutoutHeight = Integer.valueOf(split[split.length-1]);
                    return new float[]{ 1.0f * cutoutHeight, 0, 0, 0};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    //vivo
    private static boolean hasCutoutInScreen_VIVO(Activity activity)
    {
        //存在异常则表示肯定不是Vivo机器
        boolean ret = false;
        //32	是否有刘海屏
        final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport",new Class[]{int.class});
            // The unboxing cast throws if the call returns null, and the catch then leaves the
            // result false.
            ret = (boolean) isFeatureSupport.invoke(ftFeature,NOTCH_IN_SCREEN_VOIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static float[] getCutoutSize_VIVO(Activity activity) {
        // A fixed height in dp, independent of the actual device geometry.
        final int vivoFlagNotchHeight = 27;

        float cutoutHeight = 0;
        // At a density of 3.0 this gives 27 * 3 + 0.5 = 81.5 px, kept as a float.
        cutoutHeight = dp2px(activity, vivoFlagNotchHeight);
        return new float[]{cutoutHeight,0,0,0};
    }

    //小米
    private static boolean hasCutoutInScreen_MI(Activity activity)
    {
        boolean ret = false;
        int result = 0;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");

            final Method get = SystemProperties.getMethod("get", String.class);

            // An empty or non-numeric property makes parseInt throw, which the catch turns into
            // false.
            result = Integer.parseInt((String) get.invoke(SystemProperties.newInstance(), "ro.miui.notch"));
            // 0:未启用刘海屏,1:启用刘海屏
            if (result == 1)
            {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  ret;
    }

    private static float[] getCutoutSize_MI(Activity activity)
    {
        Resources resources = activity.getResources();
        // Looks up a framework dimension by name; getIdentifier returns 0 when it does not exist,
        // which selects the fixed fallback.
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0)
        {
            int cutoutHeight = resources.getDimensionPixelSize(resourceId);
            return new float[]{1.0f * cutoutHeight,0,0,0};
        }
        else
        {
            int notchPriorSafearea=0;

            // Reads the decor view's laid-out size, so the 2244 comparison only matches once the
            // view has been measured; before layout the width and height are 0 and the value 89 is
            // chosen.
            final int screenHeight = getMaxPixels(activity);
            if (screenHeight == 2244) {
                // 长边为2244时取85
                notchPriorSafearea = 85;
            } else {
                // 其它情况默认取89
                notchPriorSafearea = 89;
            }

            return new float[]{ 1.0f * notchPriorSafearea,0,0,0};
        }
    }

    private static float dp2px(Activity activity,final float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // The 0.5 offset is meant for rounding, but the sum is returned as a float and never
        // truncated.
        return dp * scale + 0.5f;
    }

    private static int getMinPixels(Activity activity) {
        View screnView = activity.getWindow().getDecorView();
        // The shorter side is compared against 720 in getCutoutSize_HW, so the check holds in
        // either orientation.
        return Math.min(screnView.getWidth(), screnView.getHeight());
    }

    private static int getMaxPixels(Activity activity) {
        View screnView = activity.getWindow().getDecorView();
        return Math.max(screnView.getWidth(), screnView.getHeight());
    }
}
