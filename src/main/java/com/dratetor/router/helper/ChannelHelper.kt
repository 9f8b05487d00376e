/*
 * Gives synchronous access to channel data and error reporting. The properties look up the channel
 * component in ComponentPool on every read. The register, logout and purchase entry points block
 * the calling thread until their suspend counterparts finish. Error reporting sends one
 * stack-trace string to whichever reporting components are registered.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.ChannelExtendProtocol
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.NktProtocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import sdk.proxy.protocol.AppToolProtocol

/**
 * 获取渠道相关信息
 */
object ChannelHelper {


    private val componentFilter : suspend (BaseComponent<*>) -> Boolean = { component: BaseComponent<*> ->
        component is ChannelExtendProtocol
    }

    /**
     * 获取渠道号
     */
    val adCode: String
        get() = ComponentPool.getInstance().getChannelComponent()?.adCode ?: ""

    /**
     * 获取imei
     */
    val imei: String
        get() = ComponentPool.getInstance().getChannelComponent()?.imei ?: ""

    fun sdkAccountRegister(info : ChannelInfo) {
        runBlocking {
            doSdkAccountRegister(info)
        }
    }

    fun sdkLogoutFinish() {
        runBlocking {
            doSdkLogoutFinish()
        }
    }

    fun zhifuFinish(info: PurchaseInfo) {
        runBlocking {
            doZhifuFinish(info)
        }
    }

    /** The game exits: every extended component hears it (RnComponent tells JS) */
    @JvmStatic
    fun exitGame() {
        runBlocking {
            extendComponents().collect { it.exitGame() }
        }
    }

    fun toastError() {
        // The toast step runs on Dispatchers.Main, but the calling thread still blocks until it
        // returns.
        runBlocking(Dispatchers.Main) {
            doToastError()
        }
    }

    private suspend fun extendComponents() =
        ComponentPool.getInstance().getAllComponents().asFlow().filter(componentFilter).map { it as ChannelExtendProtocol }

    private suspend fun doSdkAccountRegister(info: ChannelInfo) {
        extendComponents().collect { it.sdkAccountRegister(info) }
    }

    private suspend fun doSdkLogoutFinish() {
        extendComponents().collect { it.sdkLogoutFinish() }
    }

    private suspend fun doZhifuFinish(info: PurchaseInfo) {
        extendComponents().collect { it.zhifuFinish(info) }
    }

    private fun doToastError() {
        ComponentHelper.component<AppToolProtocol>()?.toastError()
    }

    fun sendErrorMessageWithNkt(e : Throwable) {
        try {
            e.printStackTrace()
            // When AppToolProtocol is absent, an empty trace is still forwarded; absent Nkt or
            // Intelligent components are simply skipped.
            val stackTrace = ComponentHelper.component<AppToolProtocol>()?.getStackTrace(e) ?: ""
            ComponentHelper.component<NktProtocol>()?.sendErrorMessage(stackTrace)
            ComponentHelper.component<IntelligentProtocol>()?.setError(stackTrace)
        } catch (ex : Throwable) {
            // Failures while reporting are only logged, so this method never throws to its caller.
            Debugger.exception(ex)
        }
    }
}
