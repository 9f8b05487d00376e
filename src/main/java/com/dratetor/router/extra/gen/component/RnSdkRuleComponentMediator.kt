/*
 * Builds one RnSdkRuleComponent lazily and registers it through three setup calls, with autowiring
 * in its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.RnSdkRuleComponent

val rnSdkRuleComponent: RnSdkRuleComponent by lazy {
    RnSdkRuleComponent()
}

/**
 * Locks the file's class together with initAutowiredRnSdkRuleComponent, so the two never overlap.
 */
@Synchronized
fun initRnSdkRuleComponent() {
    initComponent(rnSdkRuleComponent, 0)
    adjustComponent(rnSdkRuleComponent, "react_native", "")
    initEvent("", rnSdkRuleComponent)
}

@Synchronized
fun initAutowiredRnSdkRuleComponent() {
    initAutowired("", rnSdkRuleComponent, "")
}
