/*
 * Keeps one RnTakeFaceComponent, created on first access, and passes it through setup with
 * "react_native" and a separate autowiring call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnTakeFaceComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnTakeFaceComponent: RnTakeFaceComponent by lazy {
    RnTakeFaceComponent()
}

@Synchronized
fun initRnTakeFaceComponent() {
    initComponent(rnTakeFaceComponent, 0)
    adjustComponent(rnTakeFaceComponent, "react_native", "")
    initEvent(_eventsRnTakeFaceComponent, rnTakeFaceComponent)
}

@Synchronized
fun initAutowiredRnTakeFaceComponent() {
    initAutowired("", rnTakeFaceComponent, "")
}

/**
 * Set when the file's class loads, before initRnTakeFaceComponent can read it.
 */
private val _eventsRnTakeFaceComponent = ""
