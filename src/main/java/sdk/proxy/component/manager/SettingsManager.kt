package sdk.proxy.component.manager

import com.alibaba.fastjson.JSON
import java.io.File
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.model.PackageInfo

/**
 * Where each JS bundle is read from: the installed patch's copy when there is one, else the
 * unpacked built-in one. It loads the installed patch's info (CodePush/package.json) at start.
 */
class SettingsManager(private val codePushContext: CodePushContext) {

    init {
        val packageFile = codePushContext.codePushPackagePath
        if (packageFile.exists()) {
            JSON.parseObject(packageFile.readText())?.let { codePushContext.localPackageInfo = PackageInfo(it) }
        }
    }

    fun getJsBundlePath(title: String): String {
        val patchName = codePushContext.localPackageInfo.patchFileFullName
        if (patchName.isNotEmpty()) {
            val patched = File(File(codePushContext.codePushBundlesPath, patchName), "$title.bundle")
            if (patched.exists()) return patched.absolutePath
        }
        return File(codePushContext.indexBundleDir, "$title.bundle").absolutePath
    }
}
