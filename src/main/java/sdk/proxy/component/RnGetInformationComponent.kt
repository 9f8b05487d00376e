/*
 * Exposes device, app, project, storage and account values as strings through getter methods. They
 * draw on projectInfo(), appTool(), diskTool(), screenTool(), components looked up in
 * ComponentPool and proxyPool fields. Three fields hold values set from outside. deviceId and
 * adCode fall back to a lookup while their field is empty, but omCode returns only what was set.
 * Getters backed by an optional tool return null when that tool is absent.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ChannelToolProtocol
import sdk.proxy.protocol.DiskToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol

class RnGetInformationComponent: ExtendServiceComponent() {

    private var channelToolProtocol: ChannelToolProtocol? = null
    private var deviceId = ""
    private var omCode = ""
    private var adCode = ""

    fun channelCode(): String {
        return projectInfo().getChannel()
    }

    fun channelVersion(): String {
        return projectInfo().getSdkVersion()
    }

    fun projectId(): String {
        return projectInfo().getAppId()
    }

    fun adCode(): String? {
        // The elvis binds inside the else branch: a set field wins, otherwise the channel tool's
        // value is used, and an empty string is used when that yields null.
        return if (adCode.length > 0) adCode else channelToolProtocol?.get("adCode") ?: ""
    }
    fun systemVersion(): String? {
        return appTool()?.systemVersion
    }
    fun versionName(): String?{
        return appTool()?.appVersionName
    }
    fun versionCode(): String?{
        return appTool()?.appVersionCode
    }
    fun deviceModel(): String? {
        return appTool()?.model
    }
    fun deviceMac(): String? {
        return appTool()?.mac
    }
    fun deviceId(): String? {
        // Returns "" when no CollectionProtocol component is registered under its canonical name
        // or the cast fails.
        return if (deviceId.length > 0) deviceId else (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.imei ?: ""
    }
    fun buglyId(): String {
        return projectInfo().getBuglyId()
    }
    fun firstReportTime(): String {
        return projectInfo().getFirstReportTime()
    }
    fun isEmulator(): String? {
        // With no app tool, calling toString on null gives the text "null" rather than a null
        // result.
        return appTool()?.isEmulator.toString()
    }
    fun sdTotalSize(): String {
        // Divides the reported size by 1024 as a float, so 2048 becomes "2.0".
        return (diskTool()?.totalSpace(true)!!.toFloat() / 1024.0F).toString()
    }

    fun sdAvailableSize(): String {
        return (diskTool()?.availableSpace(true)!!.toFloat() / 1024.0F).toString()
    }

    fun productCode(): String {
        // Joins appTitle and extraSign with no separator.
        return String.format("%s%s", projectInfo().appTitle, projectInfo().extraSign)
    }

    fun deviceLanguage(): String? {
        return appTool()?.systemLanguageWithArea
    }

    fun omCode(): String {
        return omCode
    }
    fun carrier(): String? {
        return appTool()?.simOperator
    }

    fun carrierName(): String? {
        return appTool()?.simOperatorName
    }

    fun gaid(): String {
        val collection = (ComponentPool.getInstance().getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)
        Debugger.info("gaid : " + collection?.gaid(),TAG)
        return collection?.gaid() ?: ""
    }

    fun proxyType(): String {
        // Any nonzero enterType selects "yc"; zero selects "proxy".
        return if (projectInfo().enterType != 0) "yc" else "proxy"
    }

    fun isSelfUpdate(): String {
        // Returns "true" or "false" depending only on whether a component is registered as
        // "HwyProtocol".
        return (ComponentPool.getInstance().getComponent("HwyProtocol") != null).toString()
    }

    fun isHaveShare(): String {
        val shareProtocol = ComponentPool.getInstance().getComponent("ShareProtocol")
        return if (shareProtocol == null) "0" else "1"
    }

    fun uid(): String {
        return ComponentPool.getInstance().channelComponent?.accountInfo?.uid ?: ""
    }

    fun resolution(): String? {
        return screenTool()?.screen
    }

    fun sdkRegion(): String{
        return projectInfo().area
    }

    fun loginType(): String{
        // Delegates to RnComponent and returns its result converted to text.
        return RnComponent.doOtherComponentMethod("loginType", "", this).toString()
    }

    fun bugFlyID(): String {
        return projectInfo().bugFlyId
    }


    fun bugFlyUrl(): String {
        return projectInfo().bugFlyUrl
    }

    fun sdkParamsAppId(): String {
        return projectInfo().getSdkParamsAppID()
    }

    fun sdcardCachePath(): String {
        var externalCacheDir = context?.externalCacheDir
        // Creates the cache directory if it is missing before its path is read.
        externalCacheDir?.mkdirs()
        return  externalCacheDir?.absolutePath!!
    }

    fun areaInfo(): String {
        // A missing or null areaInfo field yields an empty string.
        return proxyPool().getField("areaInfo") as String? ?: ""
    }

    /**
     * Setting an empty string restores the collection-component fallback in deviceId().
     */
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun setOmCode(omCode: String) {
        this.omCode = omCode
    }

    fun setAdCode(adCode: String) {
        this.adCode = adCode
    }

    companion object {
        val TAG = RnGetInformationComponent::class.java.simpleName
    }
}
