/*
 * Unpacks the encrypted bundle shipped under assets/dratetor into a local directory when the
 * component attaches, then judges server update data and downloads and installs patches. On
 * attach, the stored MD5 lets an unchanged asset skip the unpack. update() picks the new or old
 * decision path by whether the data has a "mod" key. Those paths set isForceUpdate, which
 * addExtraData and installPatch later read. installPatch runs on an IO coroutine. Every finished
 * decision ends in one of two events: sendInitSuccessEvent, or "replaceBundles" after a forced
 * install, which also swaps codePushContext.localPackageInfo for the downloaded record.
 */
package sdk.proxy.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.SystemPropUtils
import com.dratetor.sdkaes.FileEncrypt
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.helper.TarUtils
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.manager.SettingsManager
import sdk.proxy.component.manager.UpdateManager
import sdk.proxy.component.model.PackageInfo
import sdk.proxy.module.CodepushReactPackageManager
import sdk.proxy.protocol.AppToolProtocol

class CodePushComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol {
    companion object {
        const val TAG = "CodePushComponent"
    }

    /**
     * These three lateinit fields are first set in attachBaseContext, so calling any method that
     * reads them before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var settingsManager: SettingsManager
    private lateinit var updateManager: UpdateManager
    private lateinit var codePushContext: CodePushContext

    /**
     * "1" marks a forced update and "0" an optional one. It is set while judging the update, then
     * read by addExtraData and installPatch.
     */
    private var isForceUpdate: String = "0"

    /**
     * sendInitSuccessEvent reads this to get the ReactInstanceManager that JS events are emitted
     * through.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        inject(this)
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // The context is built first because both managers are constructed from it.
        codePushContext = CodePushContext(this.context)
        updateManager = UpdateManager(codePushContext)
        settingsManager = SettingsManager(codePushContext)

        // This runs before deleteUnusedBundle because a fresh unpack resets localPackageInfo, which
        // that cleanup reads.
        checkIndexBundle()

        // 删除上一版补丁包文件（上一版补丁包文件名）
        deleteUnusedBundle()

        // 删除原生的补丁文件，测试用
        deleteNativePathTemporary()
    }


    /**
     * 检查assets目录下的bundle文件，解密并解压到本地目录
     */
    @Throws(IOException::class)
    private fun checkIndexBundle() {
       val asset = context.assets
        // A null listing means there is no dratetor asset folder, so nothing is unpacked.
        val files = asset.list("dratetor") ?: return
        // bundle.zip and bundle.pkg both go through the zip path, with bundle.zip preferred. If a
        // tar is also present, useTarFile wins because every branch tests it first.
        val useZipFile = files.contains("bundle.zip") || files.contains("bundle.pkg")
        val useTarFile = files.contains("bundle.tar")

        // 没有捆绑的安装包文件
        if (!useZipFile && !useTarFile) {
            Debugger.info("can't find dratetor/bundle.zip, dratetor/bundle.pkg or dratetor/bundle.tar", TAG)
            return
        }

        var bundleFile: File

        if (useTarFile) {
            // A zip left by an earlier zip-based install is removed, so that only the tar copy
            // stays on disk.
            if (codePushContext.bundleZipFile.exists()) {
                codePushContext.bundleZipFile.delete()
            }

            bundleFile = codePushContext.bundleTarFile
        } else {
            bundleFile = codePushContext.bundleZipFile
        }

        // assets中bundle文件的MD5
        var localIndexBundleMD5 = ""
        if (useTarFile) {
            // If fileTool() is null the MD5 is empty, so the unchanged check below can never pass
            // and the asset is unpacked again.
            localIndexBundleMD5 = fileTool()?.getFileMD5ToString(asset.open("dratetor/bundle.tar")) ?: ""
        } else {
            localIndexBundleMD5 = fileTool()?.getFileMD5ToString(
                if (files.contains("bundle.zip")) asset.open("dratetor/bundle.zip") else asset.open("dratetor/bundle.pkg")
            ) ?: ""
        }
        Debugger.info("useTarFile : $useTarFile", TAG)
        Debugger.info("assets bundle MD5: $localIndexBundleMD5", TAG)
        Debugger.info("loca bundle MD5: ${codePushContext.indexVersionFile.readText()}", TAG)
        // The unpack is skipped only when the local bundle file exists and the asset MD5 is
        // non-empty and equal to the stored one. For example, stored "ab12" with asset "ab12"
        // returns here, while stored "ab12" with asset "cd34" unpacks again.
        if (bundleFile.exists()) {
            if (localIndexBundleMD5.isNotEmpty()) {
                if (localIndexBundleMD5 == codePushContext.indexVersionFile.readText()) {
                    Debugger.info("bundle not change，don't overload", TAG)
                    return
                }
            }
        }

        //删除bundle目录下的所有文件
        fileTool()?.deleteAllFilesOfDir(codePushContext.indexBundleDir)

        if (useTarFile) {
            asset.open("dratetor/bundle.tar").use { input ->
                codePushContext.bundleTarFile.outputStream().use { os -> input.copyTo(os) }
            }
        } else {
            val ins = if (files.contains("bundle.zip")) asset.open("dratetor/bundle.zip") else asset.open("dratetor/bundle.pkg")
            ins.use { inputStream -> codePushContext.bundleZipFile.outputStream().use { os -> inputStream.copyTo(os) } }
        }

        //解密压缩包
        val encryptedBundleFile = if (useTarFile) codePushContext.encryptBundleTarFile else codePushContext.encryptBundleZipFile
        // The raw asset copy is first written to bundleFile, then moved aside and decrypted back
        // into bundleFile, so the archive decrypted here is the one unpacked below.
        bundleFile.renameTo(encryptedBundleFile)
        FileEncrypt.decryptFile(encryptedBundleFile, bundleFile)
        encryptedBundleFile.delete()
        Debugger.info("decrypt finish", TAG)
        // 存储当前版本的index版本号
        codePushContext.indexVersionFile.writeText(localIndexBundleMD5)

        // 解压
        val unpackedFiles = if (useTarFile) {
            TarUtils.extractFile(bundleFile, codePushContext.indexBundleDir)
        } else {
            ZipUtils.unzipFile(bundleFile, codePushContext.indexBundleDir)
        }

        // The unpack must yield exactly one bundle plus drawable resources; anything else throws,
        // and the exception escapes attachBaseContext.
        val (bundleCount, hasDrawable) = updateManager.checkUnzipFiles(unpackedFiles)

        if (bundleCount != 1 || !hasDrawable) {
            throw Exception(bundleFile.absolutePath + "文件解压失败, bundleCount = " + bundleCount + ", hasDrawable = " + hasDrawable)
        }

        // 清理codePush目录
        fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushPath))

        // 初始化安装包的版本
        val localPackageInfo = JSONObject()
        // The local record is reset to one built from an empty JSON object, so later reads of
        // previousPatchName and patchCode in this class see that blank record.
        codePushContext.localPackageInfo = PackageInfo(localPackageInfo)
    }

    override fun update(updateData: String) {
        val jsonObject = JSON.parseObject(updateData)
        // resendEvents is removed so it is not kept in the package record; it is only forwarded to
        // the "replaceBundles" event. It defaults to "[]".
        val resendEvents = jsonObject.remove("resendEvents")?.toString() ?: "[]"

        val localPackageInfo = codePushContext.localPackageInfo
        jsonObject["previousPatchName"] = localPackageInfo.patchFileFullName
        jsonObject["isCurrentBundleLoad"] = "0"

        val packageInfo = PackageInfo(jsonObject)
        if (jsonObject.containsKey("mod")) {
            // Both judge methods return true when no install should happen, having already sent
            // the init event.
            if (judgeUpdateModeNew(jsonObject, localPackageInfo, packageInfo)) return
        } else {
            if (judgeUpdateModeOld(jsonObject, localPackageInfo, packageInfo)) return
        }

        // 添加额外的字段
        addExtraData(packageInfo)

        // With no patch URL there is nothing to download, so the local patch folder is cleared and
        // JS is told initialisation succeeded.
        if (packageInfo.patchUrl.isNotEmpty()) {
            codePushContext.downloadPackageInfo = packageInfo

            // 下载安装补丁包
            GlobalScope.launch(Dispatchers.IO) {
                // The coroutine runs on GlobalScope, so it is not tied to any lifecycle. cancel()
                // only ends its own job once installPatch has returned.
                installPatch(resendEvents)
                cancel()
            }
        } else {
            CodePushHelper.deleteFile(codePushContext.codePushPath)
            // 发送初始化成功消息
            sendInitSuccessEvent()
        }
    }

    /**
     * 判断更新模式，新的热更新
     */
    private fun judgeUpdateModeNew(
        jsonObject: JSONObject,
        localPackageInfo: PackageInfo,
        packageInfo: PackageInfo
    ): Boolean {
        /**
         * 首先判断补丁信息是否为空
         * 1、补丁信息为空，说明没更新补丁文件
         * 2、补丁信息不为空，此时需要判断补丁版本是否与本地一致
         */
        if (packageInfo.patchCode.isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", TAG)
            sendInitSuccessEvent()
            return true
        }

        // 删除上一版补丁包文件
        val previousPatchName = localPackageInfo.previousPatchName
        if (previousPatchName.isNotEmpty() && previousPatchName != packageInfo.patchFileFullName) {
            // The previous patch's folder under the bundles path is deleted only when it differs
            // from the incoming patch name, so a re-sent patch keeps its files.
            ToolHelper.fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushBundlesPath + File.separator + previousPatchName))
        }

        // 1、补丁不为空
        val mod = jsonObject.getString("mod") ?: "0"
        if (packageInfo.patchCode == localPackageInfo.patchCode) {
            Debugger.info("无需更新，patchCode = " + packageInfo.patchCode + ", localPatchCode = " + localPackageInfo.patchCode, TAG)
            sendInitSuccessEvent()
            return true
        } else {
            isForceUpdate = if ("0" == mod) {
                "0"
            } else {
                "1"
            }
        }
        return false
    }

    /**
     * 判断更新模式，老的push
     */
    private fun judgeUpdateModeOld(
        jsonObject: JSONObject,
        localPackageInfo: PackageInfo,
        packageInfo: PackageInfo
    ): Boolean {
        val lastForceVersion = jsonObject.getString("lastForceVersion")
        // A missing or empty lastForceVersion, or an empty patchCode, means no update.
        if (lastForceVersion == null || lastForceVersion.isEmpty() || packageInfo.patchCode.isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", TAG)
            sendInitSuccessEvent()
            return true
        } else {
            // 删除上一版补丁包文件
            val previousPatchName = localPackageInfo.previousPatchName
            if (previousPatchName.isNotEmpty() && previousPatchName != packageInfo.patchFileFullName) {
                ToolHelper.fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushBundlesPath + File.separator + previousPatchName))
            }

            // With no local patch, the update is forced when the new code is at or below
            // lastForceVersion. For example, patch 5 with lastForce 7 is forced, while patch 9
            // with lastForce 7 is optional. Non-numeric codes make toInt throw
            // NumberFormatException out of update().
            if (localPackageInfo.patchCode.isEmpty()) {
                isForceUpdate = if (packageInfo.patchCode.toInt() <= lastForceVersion.toInt()) {
                    "1"
                } else {
                    "0"
                }
            } else {
                val appTool: AppToolProtocol? = appTool()
                // A null appTool compares unequal here, so it is handled like an app version
                // change and uses the same rule as above.
                if (appTool?.appVersionName != localPackageInfo.appVersion) {
                    isForceUpdate = if (packageInfo.patchCode.toInt() <= lastForceVersion.toInt()) {
                        "1"
                    } else {
                        "0"
                    }
                } else if (localPackageInfo.patchCode.toInt() < lastForceVersion.toInt()) {
                    isForceUpdate = "1"
                } else if (localPackageInfo.patchCode.toInt() < packageInfo.patchCode.toInt()) {
                    isForceUpdate = "0"
                } else {
                    Debugger.info("无需更新，lastForceVersion = " + lastForceVersion + ", patchCode = " + packageInfo.patchCode + ", localPatchCode = " + localPackageInfo.patchCode, TAG)
                    sendInitSuccessEvent()
                    return true
                }
            }
        }
        return false
    }

    private fun addExtraData(packageInfo: PackageInfo) {
        // Each value is written both to the field and to jsonObj, so the JSON form of the record
        // also carries updateMode and appVersion.
        packageInfo.updateMode = isForceUpdate
        packageInfo.jsonObj["updateMode"] = isForceUpdate
        val appTool: AppToolProtocol? = appTool()
        // The !! throws NullPointerException when appTool or its version name is null.
        val appVersion = appTool?.appVersionName!!
        packageInfo.appVersion = appVersion
        packageInfo.jsonObj["appVersion"] = appVersion
    }

    override fun getJsBundleFile(title: String): String {
        return settingsManager.getJsBundlePath(title)
    }

    override fun getPatchVersionCode(): String {
        val patchFullName = currentPatchName
        // The text after the first underscore is returned: "index_12" gives "12", "a_b_c" gives
        // "b_c", and a name without an underscore gives "".
        val index = patchFullName.indexOf("_")
        return if (index >= 0) patchFullName.substring(index + 1) else ""
    }

    override fun bundleName(): String {
        return "dratetorCodepush"
    }

    override fun moduleName(): String {
        return "dratetorCodepush"
    }

    override fun getReactPackage(): Any {
        return CodepushReactPackageManager()
    }

    private suspend fun installPatch(resendEvents: String) {
        val result = updateManager.downloadPackage(isForceUpdate)
        Debugger.info("result = $result", TAG)
        // A non-zero result from download or install counts as failure; JS still gets the init
        // event and the local record is left unchanged.
        if (result != 0) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("download patch success", TAG)

        val installResult = updateManager.install(isForceUpdate)
        Debugger.info("result = $installResult", TAG)
        if (installResult != 0) {
            sendInitSuccessEvent()
            return
        } else {
            Debugger.info("install patch success", TAG)
            // For an optional update, JS is only told initialisation succeeded and
            // localPackageInfo is not swapped in this method.
            if ("1" != isForceUpdate) {
                // 不是强更，发送初始化事件
                sendInitSuccessEvent()
            } else {
                // Only a forced install promotes the downloaded record to the local one, which
                // changes currentPatchName and getPatchVersionCode at once.
                codePushContext.localPackageInfo = codePushContext.downloadPackageInfo

                val collectionProtocol: CollectionProtocol? =
                    ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol

                // 未找到CollectionProtocol组件时延迟1秒
                if (collectionProtocol == null) {
                    delay(1000)
                }

                // 热更新完成，告知js热更补丁包替换完成
                ComponentEventHelper.eventHandler("replaceBundles", resendEvents)
            }
        }
    }

    /**
     * 告知js发送初始化成功的消息
     */
    private fun sendInitSuccessEvent() {
        // JS receives the event "codePushEvent" with payload {"eventName":"sendInitSuccessEvent"}.
        val param = JSONObject()
        param.put("eventName", "sendInitSuccessEvent")

        val manager = reactHelperProtocol?.getReactInstanceManager()

        // The cast to a non-null ReactInstanceManager throws when reactHelperProtocol is null or
        // returns no manager, so a manager must be available before any update decision finishes.
        RnHelper.emitEvent(manager as ReactInstanceManager, "codePushEvent", param.toString())
    }

    val currentPatchName: String
        get() = codePushContext.localPackageInfo.patchFileFullName

    private fun deleteNativePathTemporary() {
        try {
            // The debug property value "1" removes only the patch bundles directory and "2"
            // removes the whole codePush directory. Any other value does nothing, and exceptions
            // are printed and swallowed.
            val deleteValue = SystemPropUtils.getProp("debug.ft.remove.native.patch")
            if ("1" == deleteValue) {
                CodePushHelper.deleteFile(codePushContext.codePushBundlesPath)
            } else if ("2" == deleteValue) {
                CodePushHelper.deleteFile(codePushContext.codePushPath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteUnusedBundle() {
        // The name is read after checkIndexBundle, so a fresh unpack has already reset the record
        // and the blank record is what is read here.
        val previousPatchName = codePushContext.localPackageInfo.previousPatchName
        if (previousPatchName.isNotEmpty()) {
            fileTool()?.deleteAllFilesOfDir(File(codePushContext.codePushBundlesPath, previousPatchName))
        }
    }
}
