/*
 * Builds one HWYOAIDComponent lazily, runs setup with an empty event value, and autowires four
 * protocol dependencies.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYOAIDComponent

val hwyOAIDComponent: HWYOAIDComponent by lazy {
    HWYOAIDComponent()
}

@Synchronized
fun initHWYOAIDComponent() {
    initComponent(hwyOAIDComponent, 0)
    adjustComponent(hwyOAIDComponent, "default", "")
    initEvent(_eventsHWYOAIDComponent, hwyOAIDComponent)
}

@Synchronized
fun initAutowiredHWYOAIDComponent() {
    // Four names match four class names by position, e.g. gdtProtocol with GdtProtocol and
    // oaidProtocol with OAIDProtocol, so both lists must keep the same length and order.
    initAutowired("gdtProtocol;toutiaoProtocol;kuaishouAdProtocol;oaidProtocol", hwyOAIDComponent, "com.dratetor.router.protocol.function.GdtProtocol;com.dratetor.router.protocol.function.ToutiaoProtocol;com.dratetor.router.protocol.function.KuaishouAdProtocol;com.dratetor.router.protocol.function.OAIDProtocol")
}

private val _eventsHWYOAIDComponent = ""
