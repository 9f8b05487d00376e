package sdk.proxy.component.helper

import java.io.File

object CodePushHelper {
    /** Deletes the file or the whole directory at path */
    @JvmStatic
    fun deleteFile(path: String) {
        File(path).deleteRecursively()
    }
}
