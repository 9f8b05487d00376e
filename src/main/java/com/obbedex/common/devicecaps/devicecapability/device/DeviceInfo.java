/*
 * Offers device identity values and one aggregate report. getDeviceInfo gathers the per-area JSON
 * objects from CPUInfoHelper, CameraInfo, DisplayInfo, HarmonyInfo and other collectors into one
 * object keyed by area. getMac reads the wlan0 address from sysfs through a shell command and
 * falls back to walking network interfaces. Private helpers parse /proc/cpuinfo part lines and
 * per-core maximum frequencies to list distinct frequencies in MHz.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.jalvivel.foundation.bean.AppInfoData;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {

    private static final String PATH_CPUINFO = "/proc/cpuinfo";

    private static final String TAG = "DeviceInfo";

    public static String getModel() {

        return Build.MODEL;
    }


    /**
     * 获取ANDROID_ID
     */
    public static String getAndroidId(Activity context) {
        // Stays empty when the lookup throws; the value is logged either way.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        Log.i(TAG, " androidId : " + androidId);
        return androidId;
    }

    public static String getOAID() {
        // Returns whatever AppInfoData.oaId holds at call time; no lookup happens here.
        return AppInfoData.oaId;
    }

    /**
     * Google广告标识符，始终返回空字符串
     */
    public static String getGoogleAdvertisingId() {
        return "";
    }

    /**
     * Builds a new outer object on each call, but several collectors return their own cached
     * objects, so repeated calls share those nested instances. One try covers every step, so the
     * first exception skips all later keys.
     */
    public static JSONObject getDeviceInfo(Activity context) {
        JSONObject jObj = new JSONObject();
        try {
            JSONObject jCpuInfo = CPUInfoHelper.getCPUInfos();

            jObj.put("Cpu", jCpuInfo);
            jObj.put("Ram", MemInfo.getMemInfos());

            JSONObject jDisplayInfo = DisplayInfo.getDisplayInfos(context);
            jObj.put("Display", jDisplayInfo);

            jObj.put("Properties", SystemPropertyInfo.getProperties());
            jObj.put("SystemProperties", SystemPropertyInfo.getSystemProperties());
            jObj.put("Storage", StorageInfo.getStorageInfos());
            StorageManagerHelper.getStorageInfosByStorageManager(context);

            JSONObject jMedia = DeviceMediaCodecInfo.getSupportInfo();
            jObj.put("MediaCodec", jMedia);

            JSONObject jCamera = CameraInfo.getCameraInfo(context);
            jObj.put("Camera", jCamera);

            JSONObject jSensor = SensorFeatureInfo.getSensorList(context);
            jObj.put("Sensor", jSensor);


            JSONObject jFeature = SensorFeatureInfo.getFeatureInfo(context);
            jObj.put("Feature", jFeature);

            JSONObject jHarmony = HarmonyInfo.getHarmonyInfo(context);
            jObj.put("Harmony", jHarmony);


        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return jObj;
    }


    public static String getMac() {
        String str = "";
        String macSerial = "";
        try {
            // Runs cat in a child process and keeps only the first output line, trimmed; any
            // failure leaves the result empty.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return getMacAPI23();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macSerial;


    }


    /**
     * Returns the wlan0 hardware address as soon as that interface is seen. Otherwise it returns
     * the string for the last interface enumerated, which is null when that interface had no
     * hardware address.
     */
    private static String getMacAPI23() {
        String macSerial = "";
        Enumeration<NetworkInterface> networks = null;
        try {
            networks = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        NetworkInterface networkInterface;
        while (networks.hasMoreElements()) {
            networkInterface = networks.nextElement();
            try {
                byte[] address = networkInterface.getHardwareAddress();
                macSerial = bytesToString(address);
                if (macSerial != null && networkInterface.getName().equals("wlan0")) {
                    return macSerial;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

        }
        return macSerial;

    }

    /**
     * Formats bytes as upper-case hex pairs joined by colons: {0x02, 0x1A, -1} gives "02:1A:FF",
     * since %X prints a negative byte as its unsigned 8-bit value. Null or empty input gives null.
     */
    private static String bytesToString(byte[] bytes) {
        if (null == bytes || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            buf.append(String.format("%02X:", b));
        }
        // Drops the trailing colon left after the last pair.
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }


    /**
     * Lists distinct maximum frequencies in MHz by dividing the sysfs kHz values by 1000, so
     * "1804800" becomes 1804.8. Core i is paired with the i-th CPU part, and a core is read only
     * if its part is new. The part is remembered only when it adds a new frequency, so parts [a,
     * a, b, b] at 1800000, 1800000, 2400000, 2400000 give [1800.0, 2400.0]. A non-numeric
     * frequency throws.
     */
    private static JSONArray getValidMaxFreq() throws Exception {
        JSONArray jMaxFreq = new JSONArray();
        String[] cpuParts = getCpuParts();

        List<Float> maxFreq = new ArrayList<>();
        if (null == cpuParts) {
            // With no part lines, every core up to availableProcessors is read and each new
            // frequency kept.
            int num = Runtime.getRuntime().availableProcessors();
            for (int i = 0; i < num; i++) {
                String freq = getMaxCpuFreq(i);
                if (!TextUtils.isEmpty(freq)) {

                    float f = Float.parseFloat(freq);
                    if (!maxFreq.contains(f)) {
                        maxFreq.add(f);
                    }
                }
            }
        } else {
            List<String> validCpuParts = new ArrayList<>();
            for (int i = 0; i < cpuParts.length; i++) {
                if (!validCpuParts.contains(cpuParts[i])) {
                    String freq = getMaxCpuFreq(i);
                    if (!TextUtils.isEmpty(freq)) {
                        float f = Float.parseFloat(freq);
                        if (!maxFreq.contains(f)) {
                            maxFreq.add(f);
                            validCpuParts.add(cpuParts[i]);
                        }
                    }

                }
            }

        }

        if (maxFreq.size() > 0) {
            for (int i = 0; i < maxFreq.size(); i++) {
                jMaxFreq.put(maxFreq.get(i) / 1000);
            }
        }
        return jMaxFreq;
    }

    /**
     * Returns the first line of the core's cpuinfo_max_freq, or an empty string after reporting a
     * read failure. An empty file gives null, which the caller's isEmpty check treats as empty.
     */
    private static String getMaxCpuFreq(int n) {
        final String path = "/sys/devices/system/cpu/cpu" + n + "/cpufreq/cpuinfo_max_freq";
        String cpuInfo = "";
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            cpuInfo = file.readLine();
            file.close();
        } catch (FileNotFoundException e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        } catch (IOException e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return cpuInfo;
    }

    private static String[] getCpuParts() {
        String cpuInfo = getFileContent(PATH_CPUINFO);
        // Captures the hex value after each "CPU part :" line, ignoring case and spacing: "CPU
        // part\t: 0xd05" yields "0xd05". Entries keep the file's order.
        Pattern pattern = Pattern.compile("CPU\\s*part\\s*:\\s*(0x\\w+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(cpuInfo);

        List<String> cpuParts = new ArrayList<>();
        while (matcher.find()) {
            cpuParts.add(matcher.group(1));
        }


        if (cpuParts.size() > 0) {
            return cpuParts.toArray(new String[cpuParts.size()]);

        }
        // Null rather than an empty array signals getValidMaxFreq to use its per-core fallback.
        return null;
    }

    /**
     * Same chunked read as CPUInfoHelper's, except that read failures are reported.
     */
    private static String getFileContent(String path) {
        StringBuilder cpuInfo = new StringBuilder();
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");

            int len;
            byte[] buf = new byte[2048];
            while (-1 != (len = file.read(buf, 0, buf.length))) {
                cpuInfo.append(new String(buf, 0, len));
            }

            file.close();
        } catch (FileNotFoundException e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        } catch (IOException e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return cpuInfo.toString();
    }

}
