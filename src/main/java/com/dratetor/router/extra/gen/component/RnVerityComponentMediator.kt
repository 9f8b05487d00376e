/*
 * Builds one RnVerityComponent lazily and registers it with two event entries kept in a private
 * value at the end.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnVerityComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnVerityComponent: RnVerityComponent by lazy {
    RnVerityComponent()
}

@Synchronized
fun initRnVerityComponent() {
    initComponent(rnVerityComponent, 0)
    adjustComponent(rnVerityComponent, "react_native", "")
    initEvent(_eventsRnVerityComponent, rnVerityComponent)
}

@Synchronized
fun initAutowiredRnVerityComponent() {
    initAutowired("", rnVerityComponent, "")
}

/**
 * doShowSlideCheck uses UI and takes com.dratetor.router.utils.Params as params; after_doinit maps
 * to afterInit on DEFAULT with no type.
 */
private val _eventsRnVerityComponent = "doShowSlideCheck;doShowSlideCheck;com.dratetor.router.utils.Params;0;UI;params;`after_doinit;afterInit;;0;DEFAULT;;"
