/*
 * Exposes a React Native module that uploads local files to COS buckets and reports each result to
 * JavaScript as an event. JavaScript must call deploy first: it builds the credential provider and
 * service config and stores the CosXmlService that both upload methods read. Each upload call
 * makes its own TransferManager with default settings and then returns. Success and failure arrive
 * later in listener callbacks, which emit an event on the caller-supplied event name and may
 * delete the local file afterwards.
 */
package com.dratetor.react.component.tencent

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.net.URI

class TencentCosModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * No statement here assigns this; it must hold a value before any upload callback runs,
     * because every emitted event reads it.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

    /**
     * These three names are both the keys read from the header map in deploy and the HTTP header
     * names sent with each request.
     */
    var productAliasKey: String = "x-cos-meta-product-alias"
    var signKey: String = "x-cos-meta-sign"
    var userInfoKey: String = "x-cos-meta-userInfo"

    init {
        inject()
    }

    /**
     * It is set only by deploy; calling either upload method before deploy throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCosXmlService: CosXmlService

    /**
     * JavaScript reaches this module through this registered name.
     */
    override fun getName(): String {
        return "TencentCOSBridge"
    }

    /**
     * Calling it again replaces the stored service, so only later uploads use the new credentials
     * and headers.
     */
    @ReactMethod
    fun deploy(
        domain: String,
        region: String,
        secretId: String,
        secretKey: String,
        token: String,
        startTime: String,
        expiredTime: String,
        header: ReadableMap?
    ) {
        // startTime and expiredTime come in as strings; a non-numeric value makes toLong throw
        // NumberFormatException before any service is built.
        val credentialProvider =
            SessionCredentialProvider(
                secretId, secretKey, token,
                expiredTime.toLong(), startTime.toLong()
            )
        // HTTPS is always on, and the host is the caller's domain rather than a name derived from
        // the region.
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion(region)
            .setHost(domain)
            .isHttps(true)
        // A header is forwarded only when its value is non-empty, so a blank entry in the map adds
        // nothing, and keys other than the three known ones are ignored.
        if (header != null) {
            val productAlias = ReactMapUtils.getMapStringValue(header, productAliasKey)
            if (productAlias.isNotEmpty()) {
                serviceConfig.addHeader(productAliasKey, productAlias)
            }
            val sign = ReactMapUtils.getMapStringValue(header, signKey)
            if (sign.isNotEmpty()) {
                serviceConfig.addHeader(signKey, sign)
            }
            val userInfo = ReactMapUtils.getMapStringValue(header, userInfoKey)
            if (userInfo.isNotEmpty()) {
                serviceConfig.addHeader(userInfoKey, userInfo)
            }
        }

        mCosXmlService = CosXmlService(
            reactContext, serviceConfig.builder(), credentialProvider
        )
    }

    @ReactMethod
    fun uploadUri(bucket: String, cosPath: String, filePathUri: String, isDeleteAfterUpload: Boolean, listenerEvent:String) {
        // It holds the resolved absolute path, which both the upload and the later delete use.
        var file = ""
        try {
            // File(URI) accepts only an absolute file: URI, and a bad string throws. Any exception
            // is reported to the listener event as the upload's error, and nothing is uploaded.
            val uri = URI(filePathUri)
            file = File(uri).absolutePath
        } catch (ex: Exception) {
            val params: WritableMap = Arguments.createMap();
            params.putString("status", "error")
            params.putString("filePath", filePathUri)
            params.putString("message", ex.message ?: "unknown error")
            RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?, listenerEvent, params)
            return
        }
        //创建 TransferConfig
        val transferConfig = TransferConfig.Builder().build()
        //初始化 TransferManager
        val transferManager = TransferManager(mCosXmlService, transferConfig)

        // The result arrives later on the SDK's listener thread, after this method has already
        // returned.
        transferManager.upload(bucket, cosPath, file, null).setCosXmlResultListener(object :
            CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                Debugger.info("Tencent COS upload success")
                val params: WritableMap = Arguments.createMap();
                params.putString("status", "success")
                params.putString("filePath", filePathUri)
                RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?, listenerEvent, params)
                // Deletion happens only after the success event has been sent and never after a
                // failure, so a failed file stays in place for a retry.
                if(isDeleteAfterUpload) {
                    ToolHelper.fileTool()?.deleteAllFilesOfDir(File(file))
                }
            }

            override fun onFail(
                request: CosXmlRequest,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                val params: WritableMap = Arguments.createMap();
                params.putString("status", "error")
                params.putString("filePath", filePathUri)
                // The client exception's message wins; the service message is used only when the
                // client one is absent, and "unknown error" only when both are.
                params.putString("message", clientException?.message?:(serviceException?.message?:"unknown error") )
                RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?, listenerEvent, params)
            }

        })
    }

    /**
     * Unlike uploadUri, filePath is taken as a plain path with no URI parsing, and results go
     * through RnHelper.generateJson with status "success" or "failed" instead of a flat map.
     */
    @ReactMethod
    fun upload(bucket: String, cosPath: String, filePath: String, callbackId: String, location: String, isDeleteAfterUpload: Boolean, listenerEvent:String) {
        //创建 TransferConfig
        val transferConfig = TransferConfig.Builder().build()
        //初始化 TransferManager
        val transferManager = TransferManager(mCosXmlService, transferConfig)

        transferManager.upload(bucket, cosPath, filePath, null).setCosXmlResultListener(object :
            CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                Debugger.info("Tencent COS upload success")
                val jsonObj = JSONObject();
                jsonObj["location"] = location
                // An empty callbackId is sent as "0", so JavaScript always gets a value to match
                // on.
                jsonObj["callbackId"] = if(callbackId.isNullOrEmpty()) "0" else callbackId
                RnHelper.emitEvent(
                    reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?,
                    listenerEvent,
                    RnHelper.generateJson("success", jsonObj.toString())
                )
                // It deletes the same plain path that was uploaded, and only on success.
                if(isDeleteAfterUpload) {
                    ToolHelper.fileTool()?.deleteAllFilesOfDir(File(filePath))
                }
            }

            // The failure event carries no location and no error message; the exceptions are only
            // printed to the log.
            override fun onFail(
                request: CosXmlRequest,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                val jsonObj = JSONObject();
                // The failure event carries the callbackId, so JS can tell which upload failed.
                jsonObj["callbackId"] = if(callbackId.isNullOrEmpty()) "0" else callbackId
                RnHelper.emitEvent(
                    reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager?,
                    listenerEvent,
                    RnHelper.generateJson("failed", jsonObj.toString())
                )
            }

        })
    }


}
