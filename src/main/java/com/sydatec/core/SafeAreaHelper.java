/*
 * Measures the screen cutout of the activity Unity currently shows and keeps it as fractions of
 * the screen's long side. updateCutoutRect picks one source. On Android P and later it uses the
 * standard display-cutout insets, read through reflection. Below P, the first hasCutoutInScreen_*
 * check that returns true selects its matching getCutoutSize_* method. Each size method returns a
 * four-element array {top, right, bottom, left} with only the top slot filled, or null. The result
 * is stored in the shared static cutoutRect that the getPadding* methods read, so updateCutoutRect
 * must have returned true before they are called.
 */
package com.sydatec.core;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SafeAreaHelper {
    private static final String TAG = "SafeAreaHelper";
    // 上、右、下、左，按屏幕长边的比例
    private static float[] cutoutRect;
    /**
     * Passed as the feature mask to isFeatureSupport in hasCutoutInScreen_VIVO.
     */
    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;  // 是否有凹槽
    private static final float CUTOUT_VIVO_HEIGHT_DP = 27;  // 凹槽区域高度，得不到真实值

	/**
	 * Scales dp by the display density and adds 0.5, so at density 3 an input of 27 dp gives 81.5.
	 */
	private static float dp2px(Activity activity, float dp) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Reads the four safe insets of the display cutout by reflection and reports the largest one
     * as the top fraction of the long side. For example, insets 0, 96, 0, 0 on a 2400-pixel long
     * side give 96 / 2400 = 0.04. A missing method, a failed call, a null insets object or a null
     * cutout all end in null.
     */
    private static float[] getCutoutSize_Google(Activity activity){
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        float tope;
        try {
            Object displayCutout = insets.getClass().getMethod("getDisplayCutout").invoke(insets);
            if (displayCutout == null) {
                return null;
            }
            Method m_getSafeInsetTop = displayCutout.getClass().getMethod("getSafeInsetTop");
            Method m_getSafeInsetBottom = displayCutout.getClass().getMethod("getSafeInsetBottom");
            Method m_getSafeInsetLeft = displayCutout.getClass().getMethod("getSafeInsetLeft");
            Method m_getSafeInsetRight = displayCutout.getClass().getMethod("getSafeInsetRight");
            Object oTop = m_getSafeInsetTop.invoke(displayCutout);
            Object oBottom = m_getSafeInsetBottom.invoke(displayCutout);
            Object oLeft = m_getSafeInsetLeft.invoke(displayCutout);
            Object oRight = m_getSafeInsetRight.invoke(displayCutout);

            // The invoked methods return boxed ints, which the casts below unbox, and taking the
            // maximum lets a side or bottom inset count as well as the top.
            if(null!=oTop&& null!=oBottom&& null!=oLeft&& null!=oRight){
                int left = (int)oLeft;
                int top = (int)oTop;
                int right = (int)oRight;
                int bottom = (int)oBottom;
                int maxNum = Math.max(left, right);
                maxNum = Math.max(maxNum, top);
                maxNum = Math.max(maxNum, bottom);
                tope = maxNum * 1.0f;
            }else{
                return null;
            }

        }catch (Exception e){
            return null;
        }
        // The long side is used so the fraction comes out the same in either orientation.
        int deviceHeight = getHeightPixels(activity);
        return new float[]{tope / deviceHeight,0.f,0.f,0.f};
    }

    /**
     * Calls the static getNotchSize through reflection, where the receiver passed to invoke is
     * ignored, and uses element 1 as the cutout height in pixels. Any failure leaves ret null, and
     * the method then returns null.
     */
    private static float[] getCutoutSize_HW(Activity activity) {
        int[] ret = null;
        float tope;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        if (null != ret && ret.length >= 2) {
            int maxNum;
            int deviceHeight = getHeightPixels(activity);
            int devicePixels = getWidthPixels(activity);
            // Heights up to 80 are used as they are. Larger ones are cut to two thirds only when
            // the short side is 720, dividing first: 100 / 3 * 2 = 66.
            if (ret[1] <= 80) {
                maxNum = ret[1];
            } else if (devicePixels == 720) {
                maxNum = ret[1] / 3 * 2;
            } else {
                maxNum = ret[1];
            }
            // For example, 66 on a 1440-pixel long side gives about 0.0458.
            tope = maxNum * 1.0f / deviceHeight;
            return new float[]{tope,0.f,0.f,0.f};
        }
        return null;
    }

    /**
     * Finds an internal integer resource id through getReflactField, where -1 means the field was
     * not found. The resource's value is taken as a pixel height and divided by the long side.
     */
    private static float[] getCutoutSize_Lenovo(Activity activity) {
        try {
            int resId = getReflactField("com.android.internal.R$integer", "notch_h");
            float maxNum;
            if (resId == -1) {
                return null;
            }
            maxNum = activity.getResources().getInteger(resId) * 1.0f;

            int deviceHeight = getHeightPixels(activity);
            return new float[]{maxNum / deviceHeight,0,0,0};

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prefers the system dimension resource, read as a pixel size. Without it, falls back to a
     * fixed pixel height chosen by the long side, for example 85 / 2244 ≈ 0.0379, so this method
     * never returns null.
     */
    private static float[] getCutoutSize_MI(Activity activity)
    {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        if (resourceId > 0)
        {
            return new float[]{resources.getDimensionPixelSize(resourceId) * 1.0f / getHeightPixels(activity),0.f,0.f,0.f};
        }
        int deviceHeight = getHeightPixels(activity);
        int exactPixels;
        if (deviceHeight == 2244)
        {
            exactPixels = 85;
        }
        else
        {
            exactPixels = 89;
        }
        return new float[]{exactPixels * 1.0f / deviceHeight,0.f,0.f,0.f};
    }

    /**
     * Reads a system property through the hidden SystemProperties.get by reflection and parses its
     * last comma-separated item as the cutout height in pixels, so a value ending in ",80" gives
     * 80. An empty property returns null. So does one made only of commas, because split then
     * yields an empty array. A non-numeric last item also returns null, through the caught
     * NumberFormatException.
     */
    private static float[] getCutoutSize_OPPO(Activity activity) {
        float tope;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class[]{String.class});
            String heteromorphismInfo = (String) method.invoke(systemProperties.newInstance(), new Object[]{"ro.oppo.screen.heteromorphism"});
            if (TextUtils.isEmpty(heteromorphismInfo)) {
                return null;
            }
            String[] split = heteromorphismInfo.split(",");
            if (split.length <= 0) {
                return null;
            }
            tope = Integer.valueOf(split[split.length - 1]) * 1.0f;
            int deviceHeight = getHeightPixels(activity);
            return new float[]{tope / deviceHeight,0f,0f,0f};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same reflective safe-inset computation as getCutoutSize_Google, and is reached only
     * below Android P once hasCutoutInScreen_Samsung has matched.
     */
    private static float[] getCutoutSize_Samsung(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        float tope;
        try {
            Object displayCutout = insets.getClass().getMethod("getDisplayCutout").invoke(insets);
            if (displayCutout == null) {
                return null;
            }
            Method m_getSafeInsetTop = displayCutout.getClass().getMethod("getSafeInsetTop");
            Method m_getSafeInsetBottom = displayCutout.getClass().getMethod("getSafeInsetBottom");
            Method m_getSafeInsetLeft = displayCutout.getClass().getMethod("getSafeInsetLeft");
            Method m_getSafeInsetRight = displayCutout.getClass().getMethod("getSafeInsetRight");
            Object oTop = m_getSafeInsetTop.invoke(displayCutout);
            Object oBottom = m_getSafeInsetBottom.invoke(displayCutout);
            Object oLeft = m_getSafeInsetLeft.invoke(displayCutout);
            Object oRight = m_getSafeInsetRight.invoke(displayCutout);

            if(null!=oTop&& null!=oBottom&& null!=oLeft&& null!=oRight){
                int left = (int)oLeft;
                int top = (int)oTop;
                int right = (int)oRight;
                int bottom = (int)oBottom;
                int maxNum = Math.max(left, right);
                maxNum = Math.max(maxNum, top);
                maxNum = Math.max(maxNum, bottom);
                tope = maxNum * 1.0f;
            }else{
                return null;
            }

        }catch (Exception e){
            return null;
        }
        int deviceHeight = getHeightPixels(activity);
        return new float[]{tope / deviceHeight,0.f,0.f,0.f};
    }


    /**
     * Always returns a non-null array: 27 dp at density 3 is 81.5 px, which on a 2340-pixel long
     * side gives about 0.0348.
     */
    private static float[] getCutoutSize_VIVO(Activity activity){
        // VIVO没有接口获取凹形区域的尺寸，使用固定高度
        int deviceHeight = getHeightPixels(activity);
        float tope = dp2px(activity,CUTOUT_VIVO_HEIGHT_DP);
        return new float[]{tope / deviceHeight,0.f,0.f,0.f};
    }

    /**
     * Returns the longer side of the decor view in pixels whatever the orientation, and 0 while
     * the view is not yet laid out.
     */
    private static int getHeightPixels(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return Math.max(decorView.getWidth(), decorView.getHeight());
    }

    /**
     * Returns the shorter side of the decor view, which getCutoutSize_HW compares with 720.
     */
    private static int getWidthPixels(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        return Math.min(decorView.getWidth(), decorView.getHeight());
    }

    /**
     * Calls the static hasNotchInScreen through reflection, and any failure, such as a missing
     * class or method, gives false.
     */
    private static boolean hasCutoutInScreen_HW(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads an internal boolean resource found by getReflactField, and a missing field (-1) or an
     * unreadable resource gives false.
     */
    private static boolean hasCutoutInScreen_Lenovo(Activity activity) {
        boolean ret = false;
        try {
            int resId = getReflactField("com.android.internal.R$bool", "config_screen_has_notch");

            if (resId == -1) {
                return false;
            }
            Resources resources = activity.getResources();
            ret = resources.getBoolean(resId);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * True only when the system property parses to exactly 1. A missing or non-numeric value
     * leaves notchValue at 0.
     */
    private static boolean hasCutoutInScreen_MI(Activity activity)
    {
        boolean ret = false;
        int notchValue = 0;
        try
        {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class[] {String.class });
            String value = (String) method.invoke(systemProperties.newInstance(), new Object[] {"ro.miui.notch"});
            notchValue = Integer.parseInt(value);
        }
        catch (Exception e) {
        }
        if (notchValue == 1)
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Requires the system feature, and then also requires that isShouldNonImmersiveAdjust_OPPO
     * does not return true for this app's package.
     */
    private static boolean hasCutoutInScreen_OPPO(Activity activity)
    {
        boolean ret = (activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism"));
        if (ret)
        {
            ret = !isShouldNonImmersiveAdjust_OPPO(activity.getPackageName());
        }
        return ret;
    }

    /**
     * Reports a cutout when the framework's built-in display cutout string resource exists and is
     * non-empty, without parsing its content.
     */
    private static boolean hasCutoutInScreen_Samsung(Activity activity) {
        try {
            Resources resources = activity.getResources();

            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout",
                    "string", "android");
            String setting = null;
            if (resourceId > 0) {
                setting = resources.getString(resourceId);
            }

            if (setting != null && !TextUtils.isEmpty(setting)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Once the feature check passes, the result is exactly the answer of isFullScreenOpen_VIVO. A
     * failed reflective call gives false.
     */
    private static boolean hasCutoutInScreen_VIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport",int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);

            if (ret) {
                //判断是否开启全面屏显示
                if(isFullScreenOpen_VIVO(activity)){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Finds this package's name in a secure setting string and checks the single character one
     * place past the end of the name. For package "a.b" and setting "a.b=2", i = 3 and
     * substring(4, 5) is "2", which gives true. A missing setting, an absent name or a string too
     * short for the substring (the exception is caught) gives false.
     */
    private static boolean isFullScreenOpen_VIVO(Activity activity)
    {
        String setting = null;
        try
        {
            setting = Settings.Secure.getString(activity.getContentResolver(), "full_screen_app_modified_by_user");
            String packageName = activity.getPackageName();
            if ((!TextUtils.isEmpty(setting)) && (setting.contains(packageName)))
            {
                int i = setting.indexOf(packageName) + packageName.length();
                if ("2".equals(setting.substring(i + 1, i + 2))) {
                    return true;
                }
            }
        }
        catch (Exception ignored) {}
        return false;
    }

    /**
     * Calls shouldNonImmersiveAdjustForPkg on the instance returned by getInstance, all through
     * reflection. It counts the result as true only if its text equals "true" ignoring case, and
     * any failure or null result gives false.
     */
    private static boolean isShouldNonImmersiveAdjust_OPPO(String pkgName)
    {
        Object result = null;
        boolean ret = false;
        try
        {
            Class<?> ownerClass = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Object instance = ownerClass.getMethod("getInstance").invoke(null);
            result = ownerClass.getMethod("shouldNonImmersiveAdjustForPkg", new Class[] { pkgName.getClass()}).invoke(instance, pkgName);
        }
        catch (Exception ignored) {}
        if (result != null) {
            ret = "true".equalsIgnoreCase(result.toString());
        }
        return ret;
    }

    /**
     * Reads a public static int field by reflection, used here for internal resource ids. Returns
     * -1 if the class or field is missing or unreadable, which callers treat as not found.
     */
    private static int getReflactField (String className, String fieldName) {
        int result = -1;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getField(fieldName);
            field.setAccessible(true);
            result = field.getInt(null);
        } catch (Exception e) { }
        return result;
    }

    /**
     * Unlike getHeightPixels, returns the raw decor view width in the current orientation.
     * UnityPlayer.currentActivity must be set, since it is not checked for null.
     */
    public static float getScreenWidth() {
        Activity activity = UnityPlayer.currentActivity;
        View decorView = activity.getWindow().getDecorView();
        return decorView.getWidth();
    }

    /**
     * Returns the raw height, with the same precondition as getScreenWidth.
     */
    public static float getScreenHeight() {
        Activity activity = UnityPlayer.currentActivity;
        View decorView = activity.getWindow().getDecorView();
        return decorView.getHeight();
    }

    /**
     * Returns a fraction of the long side. cutoutRect must be non-null, meaning updateCutoutRect
     * has returned true, or this throws NullPointerException.
     */
    public static float getPaddingTop() {
        return cutoutRect[0];
    }

    /**
     * Every size method writes 0 into slots 1 to 3, so after a successful update this,
     * getPaddingButtom and getPaddingLeft all return 0.
     */
    public static float getPaddingRight() {
        return cutoutRect[1];
    }

    public static float getPaddingButtom() {
        return cutoutRect[2];
    }

    public static float getPaddingLeft() {
        return cutoutRect[3];
    }

    /**
     * Returns false without changing anything when Unity has no current activity. From Android P
     * on, only the standard insets are tried. Below P, the vendor checks run in this order and the
     * first that returns true picks the size method, so the order decides which source wins. If no
     * check matches, cutoutRect keeps whatever an earlier call stored.
     */
    public static boolean updateCutoutRect(){
        Activity activity = UnityPlayer.currentActivity;
        if(null==activity){
            return  false;
        }
        boolean ret = false;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            cutoutRect = getCutoutSize_Google(activity);
        }else if (hasCutoutInScreen_HW(activity)) {
            cutoutRect = getCutoutSize_HW(activity);
        }else if (hasCutoutInScreen_OPPO(activity)) {
            cutoutRect = getCutoutSize_OPPO(activity);
        }else if (hasCutoutInScreen_VIVO(activity)) {
            cutoutRect = getCutoutSize_VIVO(activity);
        }else if (hasCutoutInScreen_MI(activity)) {
            cutoutRect = getCutoutSize_MI(activity);
        }else if (hasCutoutInScreen_Lenovo(activity)) {
            cutoutRect = getCutoutSize_Lenovo(activity);
        }else if (hasCutoutInScreen_Samsung(activity)) {
            cutoutRect = getCutoutSize_Samsung(activity);
        }

        if (cutoutRect!=null) {
            ret = true;
        }

        return ret;
    }

}
