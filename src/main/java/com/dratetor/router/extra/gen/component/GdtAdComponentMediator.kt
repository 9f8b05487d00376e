/*
 * Creates one GdtAdComponent lazily and runs setup and autowiring on it.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.ad.GdtAdComponent

val gdtAdComponent: GdtAdComponent by lazy {
    GdtAdComponent()
}

@Synchronized
fun initGdtAdComponent() {
    // initComponent takes a third argument, "gdt", here, and adjustComponent gets "ad" instead of
    // "default".
    initComponent(gdtAdComponent, 0, "gdt")
    adjustComponent(gdtAdComponent, "ad", "")
    initEvent("", gdtAdComponent)
}

@Synchronized
fun initAutowiredGdtAdComponent() {
    initAutowired("", gdtAdComponent, "")
}
