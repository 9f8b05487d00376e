/*
 * Bridges game events from React Native to every ad SDK component that is present. JSON strings
 * from JavaScript are parsed into ChannelInfo, PurchaseInfo or a Params wrapper and passed in turn
 * to each entry of adComponents, and then a debug line is logged. The list is filled once in the
 * constructor, so the set of receiving components stays the same for the life of the module.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.process.inject
import com.dratetor.router.utils.Params

class AdRouterModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Filled only in init, in the order gdt, tt, kuaiShou, with fields still null left out, so it
     * holds zero to three components.
     */
    private val adComponents = arrayListOf<AdServiceComponent>()

    private var gdtComponent: AdServiceComponent? = null

    private var ttComponent: AdServiceComponent? = null

    private var kuaiShouComponent: AdServiceComponent? = null

    init {
        // inject(this) runs before the null checks so that any field it fills is picked up, and a
        // field it leaves null is skipped.
        inject(this)
        gdtComponent?.apply {
            adComponents.add(this)
        }
        ttComponent?.apply {
            adComponents.add(this)
        }
        kuaiShouComponent?.apply {
            adComponents.add(this)
        }
        Debugger.info("adComponents||" + adComponents.size)
    }

    override fun getName(): String {
        return "AdRouterModule"
    }

    @ReactMethod
    fun beforeInit(paramsJson: String) {
    }

    @ReactMethod
    fun sdkLoginFinish(infoJson: String) {
        // The string is parsed once and the same object goes to every component; no parse error is
        // caught here, so a malformed string stops the call before any component sees it.
        val info = JSON.parseObject(infoJson, ChannelInfo::class.java)
        adComponents.forEach {
            it.sdkLoginFinish(info)
        }
        Debugger.info("AdRouterModule|sdkLoginFinish|")
    }

    @ReactMethod
    fun sdkAccountRegister(infoJson: String) {
        val info = JSON.parseObject(infoJson, ChannelInfo::class.java)
        adComponents.forEach {
            it.sdkAccountRegister(info)
        }
        Debugger.info("AdRouterModule|sdkAccountRegister|")
    }

    @ReactMethod
    fun zhifuFinish(infoJson: String) {
        val info = JSON.parseObject(infoJson, PurchaseInfo::class.java)
        adComponents.forEach {
            it.zhifuFinish(info)
        }
        Debugger.info("AdRouterModule|zhifuFinish|")
    }

    @ReactMethod
    fun createRole(paramsJson: String) {
        // The raw JSON object is wrapped in Params instead of being mapped to a model class, and
        // that one Params instance is shared by all components.
        val obj = JSON.parseObject(paramsJson)
        val params = Params().apply {
            this.params = obj
        }
        adComponents.forEach {
            it.createRole(params)
        }
        Debugger.info("AdRouterModule|createRole|")
    }

    @ReactMethod
    fun levelChange(paramsJson: String) {
        val obj = JSON.parseObject(paramsJson)
        val params = Params().apply {
            this.params = obj
        }
        adComponents.forEach {
            it.levelChange(params)
        }
        Debugger.info("AdRouterModule|levelChange|")
    }
}
