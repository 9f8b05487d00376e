/*
 * Creates one RnSdkInitComponent on first use and runs its setup and autowiring through the shared
 * process functions.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.init.RnSdkInitComponent

val rnSdkInitComponent: RnSdkInitComponent by lazy {
    RnSdkInitComponent()
}

@Synchronized
fun initRnSdkInitComponent() {
    initComponent(rnSdkInitComponent, 0)
    adjustComponent(rnSdkInitComponent, "react_native", "")
    initEvent("", rnSdkInitComponent)
}

@Synchronized
fun initAutowiredRnSdkInitComponent() {
    // Names and types are both empty, so no dependency names or types are passed for this
    // component.
    initAutowired("", rnSdkInitComponent, "")
}
