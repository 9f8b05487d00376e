/*
 * Java callers reach each tool through a static accessor. Every accessor repeats the pool lookup
 * on each call, so nothing is cached and a component registered later is found on the next call.
 */
package com.dratetor.router.helper

import com.dratetor.router.pool.ComponentPool
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.CheckToolProtocol
import sdk.proxy.protocol.DiskToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.SpToolProtocol
import sdk.proxy.protocol.StringToolProtocol

/**
 * The tool components, each found in ComponentPool by its protocol; null when none is registered.
 */
object ToolHelper {
    /**
     * Keys the pool by the protocol's canonical name, the same lookup as
     * ComponentHelper.component. The as? cast turns both a missing entry and an object of another
     * type into null.
     */
    private inline fun <reified T> tool(): T? =
        ComponentPool.getInstance().getComponent(T::class.java.canonicalName) as? T

    @JvmStatic
    fun appTool(): AppToolProtocol? = tool()

    @JvmStatic
    fun spTool(): SpToolProtocol? = tool()

    @JvmStatic
    fun stringTool(): StringToolProtocol? = tool()

    @JvmStatic
    fun fileTool(): FileToolProtocol? = tool()

    @JvmStatic
    fun diskTool(): DiskToolProtocol? = tool()

    @JvmStatic
    fun checkTool(): CheckToolProtocol? = tool()

    @JvmStatic
    fun screenTool(): ScreenToolProtocol? = tool()

    @JvmStatic
    fun projectTool(): ProjectToolProtocol? = tool()

    @JvmStatic
    fun reflectTool(): ReflectToolProtocol? = tool()

    @JvmStatic
    fun gameProxyTool(): GameProxyToolProtocol? = tool()
}
