/*
 * Lazily builds one RnChannelHwyCnComponent, passes it with "react_native" to adjustComponent
 * among its setup calls, and autowires it separately.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnChannelHwyCnComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnChannelHwyCnComponent: RnChannelHwyCnComponent by lazy {
    RnChannelHwyCnComponent()
}

@Synchronized
fun initRnChannelHwyCnComponent() {
    // Order is fixed: initComponent, then adjustComponent, then initEvent, all on the same
    // instance created by the first access.
    initComponent(rnChannelHwyCnComponent, 0)
    adjustComponent(rnChannelHwyCnComponent, "react_native", "")
    initEvent(_eventsRnChannelHwyCnComponent, rnChannelHwyCnComponent)
}

@Synchronized
fun initAutowiredRnChannelHwyCnComponent() {
    initAutowired("", rnChannelHwyCnComponent, "")
}

private val _eventsRnChannelHwyCnComponent = ""
