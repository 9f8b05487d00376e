/*
 * Builds one GameProxyToolComponent on demand, runs its setup calls, and autowires it with two
 * named protocol types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GameProxyToolComponent

val gameProxyToolComponent: GameProxyToolComponent by lazy {
    GameProxyToolComponent()
}

@Synchronized
fun initGameProxyToolComponent() {
    initComponent(gameProxyToolComponent, 0)
    adjustComponent(gameProxyToolComponent, "default", "")
    initEvent("", gameProxyToolComponent)
}

@Synchronized
fun initAutowiredGameProxyToolComponent() {
    // Both lists are semicolon-separated and match by position, so reflectTool goes with the first
    // type and appTool with the second.
    initAutowired("reflectTool;appTool", gameProxyToolComponent, "sdk.proxy.protocol.ReflectToolProtocol;sdk.proxy.protocol.AppToolProtocol")
}
