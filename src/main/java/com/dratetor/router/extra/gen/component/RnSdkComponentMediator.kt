/*
 * Lazily builds one RnSdkComponent and passes it through component, adjustment and event setup,
 * with autowiring separate.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.sdk.cn.RnSdkComponent

val rnSdkComponent: RnSdkComponent by lazy {
    RnSdkComponent()
}

@Synchronized
fun initRnSdkComponent() {
    // All three calls share one instance and run in this fixed order under the file's lock.
    initComponent(rnSdkComponent, 0)
    adjustComponent(rnSdkComponent, "react_native", "")
    initEvent("", rnSdkComponent)
}

@Synchronized
fun initAutowiredRnSdkComponent() {
    initAutowired("", rnSdkComponent, "")
}
