package com.dratetor.react.component.init

import com.dratetor.router.pool.ProxyPool
import com.facebook.react.bridge.Promise
import com.jalvivel.foundation.utils.BaseDomainUtility
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.obbedex.http.callback.FileCallback
import okhttp3.Call
import java.io.File

/**
 * The client configuration's download: saved as cacheDir/clientconf.txt, decoded with the key
 * from JS and kept as the domain configuration; the promise gets the decoded text, or "" when the
 * download failed.
 */
fun appCollectionCallback(isRequirePkg: Boolean, promise: Promise, module: RnSdkInitModule, decodeKey: String, cacheDir: String) =
    object : FileCallback(cacheDir, "clientconf.txt") {
        override fun onResponse(file: File) {
            BJMGFSDKTools.getInstance().isRequirePkg = isRequirePkg
            val config = module.decodeClientConfFile(file.readBytes(), decodeKey)
            BaseDomainUtility.getInstance().saveDomainJson(ProxyPool.getInstance().application, config)
            promise.resolve(config)
        }

        override fun onError(call: Call?, e: Exception?) {
            e?.printStackTrace()
            promise.resolve("")
        }
    }
