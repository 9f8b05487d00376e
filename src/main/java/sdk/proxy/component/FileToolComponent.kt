package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import sdk.proxy.protocol.FileToolProtocol

/**
 * Files: a stream's MD5 and the emptying of a directory.
 */
class FileToolComponent : ServiceComponent(), FileToolProtocol {

    /** The MD5 of what the stream holds, in upper-case hex; the stream is closed */
    override fun getFileMD5ToString(inputStream: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        inputStream.use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02X".format(it) }
    }

    /** Deletes everything inside dir, and dir itself when it is a file */
    override fun deleteAllFilesOfDir(dir: File) {
        if (dir.isFile) dir.delete()
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
