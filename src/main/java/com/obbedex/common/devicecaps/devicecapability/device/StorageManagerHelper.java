/*
 * Sums total and available bytes over the readable volumes returned by the hidden
 * StorageManager.getVolumes, and estimates the space the system takes on the internal volume. The
 * result is a JSON array with one object holding totalSize, availSize and systemSize, cached in a
 * static field after the first call. getTotalSize supplies the internal volume's full size through
 * StorageStatsManager on API 26 and later. getUnit formats a byte count for display.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.Log;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageManagerHelper {
    private static final String TAG = "StorageManagerHelper";

    /**
     * Created before the try, so if the scan fails the cached array stays empty and later calls
     * return it unchanged.
     */
    private static JSONArray sStorageInfoObj;

    /**
     * Unit names, indexed by how many times getUnit divided.
     */
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    public static JSONArray getStorageInfosByStorageManager(Context context){
        if (null != sStorageInfoObj) {
            return sStorageInfoObj;
        }

        sStorageInfoObj = new JSONArray();
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Hidden API reached by reflection; a reflective failure or SecurityException anywhere
            // in the scan is reported, and no object is added to the array.
            List storageVolumes = (List)StorageManager.class.getDeclaredMethod("getVolumes").invoke(storageManager);

            Iterator iter = storageVolumes.iterator();
            long totalSize = 0;
            long availSize = 0;
            long systemSize = 0;
            while (iter.hasNext()){
                Object storageVolume = iter.next();
                int type = storageVolume.getClass().getField("type").getInt(storageVolume);
                Log.d(TAG, "type: "+ type);
                // 内部存储卷：总大小包含系统占用部分
                if (type == 1) {

                    // Full size of the internal volume: StorageStatsManager on API 26 and later,
                    // the hidden getPrimaryStorageSize on API 25, and otherwise 0, which the
                    // partition total replaces below.
                    long totalInternalStorage = 0;
                    String fsUuid;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fsUuid = (String) storageVolume.getClass().getDeclaredMethod("getFsUuid").invoke(storageVolume);
                        totalInternalStorage = getTotalSize(context, fsUuid);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        totalInternalStorage = (long) StorageManager.class.getMethod("getPrimaryStorageSize").invoke(storageManager);
                    }

                    boolean readable = (boolean)storageVolume.getClass().getDeclaredMethod("isMountedReadable").invoke(storageVolume);
                     if(readable){
                        File file = (File) storageVolume.getClass().getDeclaredMethod("getPath").invoke(storageVolume);
                        if (totalInternalStorage == 0) {
                            totalInternalStorage = file.getTotalSpace();
                        }
                        // systemSize is the gap between the full internal size and the partition's
                        // own total; for example, 128 GB minus 110 GB gives 18 GB. It is assigned
                        // rather than summed, so the last readable internal volume sets it.
                        // availSize works out to the free space, since total - (total - free) =
                        // free.
                        systemSize = totalInternalStorage - file.getTotalSpace();
                        long usedSpace = totalInternalStorage - file.getFreeSpace();
                        availSize += totalInternalStorage - usedSpace;
                        totalSize += totalInternalStorage;
                    }
                } else if (type == 0){
                    boolean readable = (boolean)storageVolume.getClass().getDeclaredMethod("isMountedReadable").invoke(storageVolume);
                    if(readable){
                        File file = (File) storageVolume.getClass().getDeclaredMethod("getPath").invoke(storageVolume);
                        // Volumes of type 0 add their partition total and free space directly,
                        // with no system share.
                        long usedSpace = file.getTotalSpace() - file.getFreeSpace();
                        availSize += file.getTotalSpace() - usedSpace;
                        totalSize += file.getTotalSpace();
                    }

                }
            }

            JSONObject object = new JSONObject();

            try{
                object.put("totalSize", totalSize);//内存总计
                object.put("availSize", availSize);//内存可用
                object.put("systemSize", systemSize);//系统大小
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
            }

            sStorageInfoObj.put(object);
        } catch (SecurityException e) {
            Log.d(TAG, "Permission d：permission.PACKAGE_USAGE_STATS");
            CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
        }
        return sStorageInfoObj;
    }


    public static String getUnit(float size,float divider){
        int index = 0;
        // Divides until the value is at most the divider or the last unit is reached. With divider
        // 1024, 1536 becomes 1.5 and gives " 1.50 KB ", while exactly 1024 stays " 1024.00 B "
        // because the test is strictly greater. The decimal separator follows the default locale.
        while (size > divider && index < 4){
            size = size / divider;
            index++;
        }
        return String.format(Locale.getDefault()," %.2f %s " ,size, units[index]);
    }

    public static long getTotalSize(Context context, String fsUuid) {
        // Stays -1 below API 26 or when one of the caught errors occurs. A null fsUuid selects
        // StorageManager.UUID_DEFAULT, and a string that UUID.fromString rejects throws
        // IllegalArgumentException out of this method.
        long totalBytes = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                UUID id = null;
                if (fsUuid == null) {
                    id = StorageManager.UUID_DEFAULT;
                } else {
                    id = UUID.fromString(fsUuid);
                }

                StorageStatsManager stats =
                        context.getSystemService(StorageStatsManager.class);

                totalBytes = stats.getTotalBytes(id);

            } catch ( NoSuchFieldError | NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return totalBytes;
    }
}
