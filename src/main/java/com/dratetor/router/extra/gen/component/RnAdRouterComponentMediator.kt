/*
 * Keeps one RnAdRouterComponent, made on first access, and passes it through setup with
 * "react_native" and through a separate autowiring call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnAdRouterComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnAdRouterComponent: RnAdRouterComponent by lazy {
    RnAdRouterComponent()
}

@Synchronized
fun initRnAdRouterComponent() {
    initComponent(rnAdRouterComponent, 0)
    adjustComponent(rnAdRouterComponent, "react_native", "")
    initEvent(_eventsRnAdRouterComponent, rnAdRouterComponent)
}

@Synchronized
fun initAutowiredRnAdRouterComponent() {
    initAutowired("", rnAdRouterComponent, "")
}

/**
 * Set when the file's class loads, before initRnAdRouterComponent can read it.
 */
private val _eventsRnAdRouterComponent = ""
