/*
 * Resolves the on-disk layout for React bundles and code-push patches under the app's files
 * directory, and holds the local and downloaded PackageInfo plus the bundle names shipped in the
 * APK. Directory getters create their folder on each access, so each derived File has an existing
 * parent, but only indexVersion.txt is itself created. downloadPackageInfo must be set before
 * reading the patch file getters, since their names come from it.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import java.io.File
import sdk.proxy.component.model.PackageInfo

class CodePushContext(context: Context) {
    private val mDocumentDir: String = context.filesDir.absolutePath

    val indexBundleDir: File
        get() {
            // Example: files/IndexBundle, which holds bundle.zip, bundle.tar and
            // index.android.bundle.
            val file = File(mDocumentDir, "IndexBundle")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }

    val bundleZipFile: File
        get() = File(indexBundleDir, "bundle.zip")

    val bundleTarFile: File
        get() = File(indexBundleDir, "bundle.tar")

    val encryptBundleZipFile: File
        get() = File(indexBundleDir, "encryptBundle.zip")

    val encryptBundleTarFile: File
        get() = File(indexBundleDir, "encryptBundle.tar")

    val indexBundleFile: File
        get() = File(indexBundleDir, "index.android.bundle")

    val indexVersionFile: File
        get() {
            // Unlike the other files, the version file is created empty on first access, so
            // callers can read it without checking that it exists.
            val file = File(indexBundleDir, "indexVersion.txt")
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        }

    val codePushPath: String
        get() {
            val file = File(mDocumentDir, "CodePush")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }

    val codePushBundlesPath: String
        get() {
            val file = File(codePushPath, "CodePushBundles")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }

    val codePushPackagePath: File
        get() = File(codePushPath, "package.json")

    val codePushPatchDecryptedFile: File
        get() = File(codePushBundlesPath, downloadPackageInfo.decryptedPatchName)

    val codePushPatchEncryptedFile: File
        get() = File(codePushBundlesPath, downloadPackageInfo.encryptedPatchName)

    var localPackageInfo = PackageInfo()

    var downloadPackageInfo = PackageInfo()

    val apkBundles = mutableListOf<String>()

    private val reactHelperProtocol: ReactHelperProtocol?
        get() {
            return ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName?:"")as?ReactHelperProtocol
        }

    /**
     * True only when bundle.tar exists in IndexBundle.
     */
    val isUseTar: Boolean
        get() = bundleTarFile.exists()

    init {
        // Without a ReactHelperProtocol component the list stays empty; components whose
        // bundleName is null are skipped.
        val reactBundleComponents = reactHelperProtocol?.getReactBundleComponents() ?: emptyList()
        for (it in reactBundleComponents) {
            apkBundles.add(it.bundleName() ?: continue)
        }
    }
}
