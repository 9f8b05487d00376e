/*
 * Lazily creates one RnRoundTableComponent and registers it in the react_native group, with no
 * event records and empty autowiring lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnRoundTableComponent

val rnRoundTableComponent: RnRoundTableComponent by lazy {
    RnRoundTableComponent()
}

@Synchronized
fun initRnRoundTableComponent() {
    // Unlike the other mediators here, this call passes 10000 rather than 0 and gives no id
    // string.
    initComponent(rnRoundTableComponent, 10000)
    adjustComponent(rnRoundTableComponent, "react_native", "")
    initEvent("", rnRoundTableComponent)
}

@Synchronized
fun initAutowiredRnRoundTableComponent() {
    initAutowired("", rnRoundTableComponent, "")
}
