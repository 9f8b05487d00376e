/*
 * Runs the two patch steps against the shared CodePushContext. downloadPackage saves the bytes at
 * downloadPackageInfo.patchUrl into the encrypted file. install then decrypts that file, unpacks
 * it as zip or tar by its name and records the patch info. install needs downloadPackage to have
 * filled that file first, and each step returns -1 on any failure.
 */
package sdk.proxy.component.manager

import com.dratetor.router.internal.Debugger
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.TarUtils
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.tools.OkHttpHook

/**
 * Downloads a JS bundle patch, then decrypts and unpacks it into CodePushBundles/<patch> and
 * records it in CodePush/package.json. Each step answers 0 on success.
 */
class UpdateManager(private val codePushContext: CodePushContext) {

    private val client = OkHttpClient().also { OkHttpHook.addExtraIntercept(it) }

    /** (the number of .bundle files, whether any drawable resource came with them) */
    fun checkUnzipFiles(files: List<File>?): Pair<Int, Boolean> {
        val list = files ?: emptyList()
        // For example, a.bundle plus res/drawable-xhdpi/x.png gives (1, true).
        return Pair(list.count { it.name.endsWith(".bundle") }, list.any { it.parentFile?.name?.startsWith("drawable") == true })
    }

    fun downloadPackage(isForce: String): Int {
        val info = codePushContext.downloadPackageInfo
        Debugger.info("download patch ${info.patchCode} (force $isForce) from ${info.patchUrl}", TAG)
        return try {
            client.newCall(Request.Builder().url(info.patchUrl).build()).execute().use { response ->
                val body = response.body()
                // An HTTP error or a missing body counts as failure, and the encrypted file is
                // left unwritten.
                if (!response.isSuccessful || body == null) return -1
                codePushContext.codePushPatchEncryptedFile.outputStream().use { body.byteStream().copyTo(it) }
            }
            0
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun install(isForce: String): Int {
        val info = codePushContext.downloadPackageInfo
        val encrypted = codePushContext.codePushPatchEncryptedFile
        val archive = codePushContext.codePushPatchDecryptedFile
        val dir = File(codePushContext.codePushBundlesPath, info.patchFileFullName)
        return try {
            FileEncrypt.decryptFile(encrypted, archive)
            // Clears any earlier copy of the same patch, so no stale files stay beside the new
            // ones.
            dir.deleteRecursively()
            val files = if (archive.name.endsWith(".zip")) ZipUtils.unzipFile(archive, dir) else TarUtils.extractFile(archive, dir)
            // A patch must carry exactly one .bundle file. Otherwise its directory is removed and
            // package.json is left as it was, so SettingsManager keeps finding the previous
            // bundle.
            if (checkUnzipFiles(files).first != 1) {
                dir.deleteRecursively()
                return -1
            }
            // Written only after a valid unpack; SettingsManager loads this file to choose the
            // patch directory.
            codePushContext.codePushPackagePath.writeText(info.jsonObj.toJSONString())
            Debugger.info("patch ${info.patchFileFullName} installed (force $isForce)", TAG)
            0
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        } finally {
            // Both temporary archives are removed whether the install succeeded or failed.
            encrypted.delete()
            archive.delete()
        }
    }

    companion object {
        const val TAG = "UpdateManager"
    }
}
