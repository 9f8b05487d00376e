/*
 * Reports storage sizes in KiB from StatFs, taken on either the external storage root or the data
 * directory.
 */
package sdk.proxy.component

import android.os.Environment
import android.os.StatFs
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.DiskToolProtocol

/**
 * The device's storage: the external storage, or the app's internal data partition.
 */
class DiskToolComponent : ServiceComponent(), DiskToolProtocol {

    /**
     * Dividing by 1024 truncates, so 1,500 bytes gives 1 KiB.
     */
    override fun totalSpace(external: Boolean): Long = statFs(external).totalBytes / 1024

    override fun availableSpace(external: Boolean): Long = statFs(external).availableBytes / 1024

    private fun statFs(external: Boolean): StatFs =
        StatFs((if (external) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()).path)
}
