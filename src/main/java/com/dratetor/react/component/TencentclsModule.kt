/*
 * Exposes network diagnosis to React Native JavaScript. Each bridge method receives its arguments
 * as strings, turns empty strings into fixed defaults and numeric text into Ints, and parses the
 * optional ext JSON into a string map. It then hands everything to the shared CLSNetDiagnosis
 * instance. Intermediate output only goes to the debug log, while the result callback resolves the
 * JavaScript promise with the result string.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.tencentcloudapi.cls.plugin.network_diagnosis.CLSNetDiagnosis

class TencentclsModule constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private val TAG: String = "Tencentcls"
    override fun getName(): String {
        return "TencentclsModule"
    }

    @ReactMethod
    fun ping(domain: String, maxTimes: String, size: String, ext: String, promise: Promise) {
        Debugger.info(" Tencentcls sdk ping,domain:$domain,maxTimes:$maxTimes,size:$size,ext:$ext", TAG)
        CLSNetDiagnosis.getInstance().ping(domain,
            if (maxTimes.isEmpty()) 10 else maxTimes.toInt(),
            if (size.isEmpty()) 64 else size.toInt(),
            { str -> Debugger.info(" Tencentcls sdk ping write:$str", TAG) },
            { str -> Debugger.info(" Tencentcls sdk ping result:$str",TAG)
                promise.resolve(str)
            },
            if (ext.isEmpty()) mutableMapOf() else JSON.parseObject(ext, Map::class.java) as Map<String, String>)
    }

    @ReactMethod
    fun tcpPing(domain: String, port: String, maxTimes: String, timeout: String, ext: String, promise: Promise) {
        Debugger.info(" Tencentcls sdk tcpPing,domain:$domain,port:$port,maxTimes:$maxTimes,timeout:$timeout,ext:$ext", TAG)
        CLSNetDiagnosis.getInstance().tcpPing(domain,
            port.toInt(),
            if (maxTimes.isEmpty()) 10 else maxTimes.toInt(),
            if (timeout.isEmpty()) 1 else timeout.toInt(),
            { str -> Debugger.info(" Tencentcls sdk tcpPing write:$str",TAG) },
            { str -> Debugger.info(" Tencentcls sdk tcpPing result:$str",TAG)
                promise.resolve(str)
            },
            if (ext.isEmpty()) mutableMapOf() else JSON.parseObject(ext, Map::class.java) as Map<String, String>)
    }

    @ReactMethod
    fun traceroute(domain: String, maxHop: String, countPerRoute: String, ext: String, promise: Promise) {
        Debugger.info(" Tencentcls sdk traceroute,domain:$domain,ext:$ext,maxHop:$maxHop,countPerRoute:$countPerRoute", TAG)
        // An empty maxHop becomes 32 and an empty countPerRoute becomes 3.
        CLSNetDiagnosis.getInstance().traceroute(domain,
            if (maxHop.isEmpty()) 32 else maxHop.toInt(),
            if (countPerRoute.isEmpty()) 3 else countPerRoute.toInt(),
            { str -> Debugger.info(" Tencentcls sdk traceroute write:$str",TAG) },
            { str -> Debugger.info(" Tencentcls sdk traceroute result:$str",TAG)
                promise.resolve(str)
            },
            if (ext.isEmpty()) mutableMapOf() else JSON.parseObject(ext, Map::class.java) as Map<String, String>)
    }

    @ReactMethod
    fun httpPing(domain: String,  ext: String, promise: Promise) {
        Debugger.info(" Tencentcls sdk httpPing,domain:$domain,ext:$ext", TAG)
        CLSNetDiagnosis.getInstance().httpPing(domain,
            { str -> Debugger.info(" Tencentcls sdk httpPing write:$str",TAG) },
            { str -> Debugger.info(" Tencentcls sdk httpPing result:$str",TAG)
                promise.resolve(str)
            },
            if (ext.isEmpty()) mutableMapOf() else JSON.parseObject(ext,Map::class.java) as Map<String, String>)
    }

    /**
     * Returns a label that differs from getName, which is the name React Native uses to look the
     * module up from JavaScript.
     */
    fun componentName(): String {
        return "Tencentcls"
    }

}
