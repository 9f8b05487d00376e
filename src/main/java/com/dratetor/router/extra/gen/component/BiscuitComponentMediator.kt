/*
 * Keeps one BiscuitComponent, made on first access, and runs its setup and autowiring through
 * shared process functions.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.BiscuitComponent

val biscuitComponent: BiscuitComponent by lazy {
    BiscuitComponent()
}

@Synchronized
fun initBiscuitComponent() {
    initComponent(biscuitComponent, 0)
    adjustComponent(biscuitComponent, "default", "")
    initEvent("", biscuitComponent)
}

@Synchronized
fun initAutowiredBiscuitComponent() {
    initAutowired("", biscuitComponent, "")
}
