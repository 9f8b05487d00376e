/*
 * Collects CPU details into one cached JSON object: a vendor line, the ABI property, the raw
 * /proc/cpuinfo text, a recursive dump of the /sys/devices/system/cpu tree, a core count and each
 * core's maximum frequency string. getCPUInfos drives the work and each helper reads one file or
 * property. On failure a helper returns an empty string or object and usually reports the
 * exception through CrashReportManager instead of throwing. The result is kept in a static field,
 * so later calls return the same instance without touching any files.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.os.Build;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;
import com.obbedex.common.devicecaps.devicecapability.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class CPUInfoHelper { //cpu专用辅助类

    private static final String TAG = "CPUInfoHelper";
    private static JSONObject sCPUInfosObj;
    private static String PATH_CPU = "/sys/devices/system/cpu";
    private static final String PATH_CPUINFO = "/proc/cpuinfo";

    /**
     * Accepts names made of "cpu" followed only by digits, such as "cpu0" or "cpu12", and rejects
     * siblings like "cpufreq" or "cpuidle". A bare "cpu" also passes, because the digit loop then
     * runs zero times.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!(path.charAt(i) >= '0' && path.charAt(i) <= '9')) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static JSONObject getCPUInfos() {

        // The cache is assigned before any key is added, so a later call gets this same object
        // even if filling it stopped partway.
        if (sCPUInfosObj != null) return sCPUInfosObj;

        JSONObject obj = new JSONObject();
        sCPUInfosObj = obj;

        // Vendor and Arch share one try, so if the first put throws, Arch is skipped; the later
        // groups still run.
        try {
            obj.put("Vendor", getCPUVendor());
            sCPUInfosObj.put("Arch", getCPUArch());
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        String cpuInfo = getFileContent(PATH_CPUINFO);
        JSONObject cpuKernelInfo = getObjFromDir(new File(PATH_CPU));

        int cpuCoresCount = getCPUCoresCount();
        try {
            sCPUInfosObj.put("CoreCount", cpuCoresCount);
            sCPUInfosObj.put("CPUInfo", cpuInfo);
            sCPUInfosObj.put("Files", cpuKernelInfo);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }

        JSONArray jCPUCoresFreq = new JSONArray();

        // Core indices are assumed to run from 0 to count-1. Each entry is the raw first line of
        // that core's cpuinfo_max_freq, or an empty string when it can't be read.
        for (int i = 0; i < cpuCoresCount; ++i) {
            jCPUCoresFreq.put(getMaxCpuFreq(i));
        }
        try {
            sCPUInfosObj.put("CoresFreq", jCPUCoresFreq);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return sCPUInfosObj;
    }

    /**
     * Turns a directory into a JSON object keyed by formatted entry name: subdirectories become
     * nested objects, ordinary files become their text, and links become "SymbolLink:" plus their
     * resolved path. A plain file yields a one-key object with its content, and an empty or
     * unlistable directory yields an empty object.
     */
    public static JSONObject getObjFromDir(File file) {

        JSONObject obj = new JSONObject();

        if (file.isDirectory()) {
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File cResult : file.listFiles()) {
                    // Starts true so that an entry whose link check throws is recorded as a link
                    // and is not descended into.
                    boolean isLink = true;
                    try {
                        isLink = isSymbolicLink(cResult);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (isLink) {
                        try {
                            obj.put(StringUtil.formatStringKey(cResult.getName()), "SymbolLink:" + cResult.getCanonicalPath());
                        } catch (Exception e) {
                            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
                        }
                    } else if (cResult.isDirectory()) {
                        JSONObject objCResult = getObjFromDir(cResult);
                        try {
                            obj.put(StringUtil.formatStringKey(cResult.getName()), objCResult);
                        } catch (Exception e) {
                            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
                        }
                    } else {
                        try {
                            obj.put(StringUtil.formatStringKey(cResult.getName()), getFileContent(cResult.getAbsolutePath()));
                        } catch (Exception e) {
                            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
                        }
                    }

                }
            }
        } else {
            try {
                obj.put(StringUtil.formatStringKey(file.getName()), getFileContent(file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }


    /**
     * Counts an entry as a link when its absolute and canonical paths differ; since
     * canonicalisation resolves every link on the path, an entry reached through a linked parent
     * counts too.
     */
    private static boolean isSymbolicLink(File file) throws IOException {
        String absPath = file.getAbsolutePath();
        String canoPath = file.getCanonicalPath();

        return !absPath.equals(canoPath);
    }

    /**
     * Counts cpuN entries; if listing fails the exception is reported and 0 is returned, which
     * leaves CoresFreq empty.
     */
    private static int getCPUCoresCount() {
        int n = 0;
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            File[] files = cpuDir.listFiles(CPU_FILTER);
            n = files.length;
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return n;
    }

    private static String getMaxCpuFreq(int n) {
        final String path = "/sys/devices/system/cpu/cpu" + n + "/cpufreq/cpuinfo_max_freq";
        String cpuInfo = "";
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            cpuInfo = file.readLine();
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return cpuInfo;
    }

    /**
     * Reads the whole file in 2048-byte chunks, each decoded with the platform default charset. A
     * missing or unreadable file gives an empty string, or whatever was read before the error.
     */
    private static String getFileContent(String path) {
        StringBuilder cpuInfo = new StringBuilder();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            int len;
            byte[] buf = new byte[2048];
            while ((len = file.read(buf, 0, buf.length)) != -1) {
                cpuInfo.append(new String(buf, 0, len));
            }
        } catch (IOException e) {
        }
        return cpuInfo.toString();
    }

    /**
     * Joins the first /proc/cpuinfo line containing "hardware" in any case with Build.HARDWARE,
     * using "&": a line "Hardware : X" and HARDWARE "y" give "Hardware : X&y". With no matching
     * line the first part is empty; on a read error the whole result is empty.
     */
    private static String getCPUVendor() {
        String cpuInfo = "";
        try {
            final String[] res = new String[]{"", ""};
            FileReader fr = new FileReader(PATH_CPUINFO);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            String readLine;
            while ((readLine = localBufferedReader.readLine()) != null) {
                if ((readLine.toLowerCase().indexOf("hardware")) != -1) {
                    res[0] = readLine;
                    break;
                }
            }
            res[1] = Build.HARDWARE;
            localBufferedReader.close();
            cpuInfo = res[0] + "&" + res[1];
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return cpuInfo;
    }

    /**
     * Calls the hidden static SystemProperties.get(String, String) by reflection for
     * ro.product.cpu.abi, with an empty default. Passing the class object as receiver is harmless
     * because a static call ignores it. Any reflection failure gives an empty string.
     */
    private static String getCPUArch() {
        String cpuInfo = "";
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
            cpuInfo = (String) get.invoke(SystemProperties, new Object[]{"ro.product.cpu.abi", ""});
        } catch (Exception ex) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, ex);
        }
        return cpuInfo;
    }
}
