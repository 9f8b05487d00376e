package sdk.proxy.component.model

import com.alibaba.fastjson.JSONObject

/**
 * A JS bundle patch as the update server describes it (patchCode, patchUrl, ...), with what the
 * SDK adds: previousPatchName, isCurrentBundleLoad, updateMode, appVersion. It is stored as
 * CodePush/package.json once installed.
 */
class PackageInfo(val jsonObj: JSONObject) {

    constructor() : this(JSONObject())

    val patchCode: String
        get() = jsonObj.getString("patchCode") ?: ""

    val patchUrl: String
        get() = jsonObj.getString("patchUrl") ?: ""

    val previousPatchName: String
        get() = jsonObj.getString("previousPatchName") ?: ""

    /** patch_<patchCode>, the patch's directory under CodePushBundles; "" without a patch */
    val patchFileFullName: String
        get() = if (patchCode.isEmpty()) "" else "patch_$patchCode"

    /** The downloaded archive once decrypted: a zip when the URL names one, else a tar */
    val decryptedPatchName: String
        get() = patchFileFullName + if (patchUrl.substringBefore('?').endsWith(".zip")) ".zip" else ".tar"

    val encryptedPatchName: String
        get() = "encrypt_$decryptedPatchName"

    var updateMode: String = jsonObj.getString("updateMode") ?: ""

    var appVersion: String = jsonObj.getString("appVersion") ?: ""
}
