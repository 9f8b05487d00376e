/*
 * Keeps one RnSdkCnResComponent, built on first access, and runs setup and autowiring on it
 * through shared process functions.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.init.RnSdkCnResComponent

val rnSdkCnResComponent: RnSdkCnResComponent by lazy {
    RnSdkCnResComponent()
}

@Synchronized
fun initRnSdkCnResComponent() {
    // The first access, here or in the autowired function, builds the instance; both reuse it
    // afterwards.
    initComponent(rnSdkCnResComponent, 0)
    adjustComponent(rnSdkCnResComponent, "react_native", "")
    initEvent("", rnSdkCnResComponent)
}

@Synchronized
fun initAutowiredRnSdkCnResComponent() {
    initAutowired("", rnSdkCnResComponent, "")
}
