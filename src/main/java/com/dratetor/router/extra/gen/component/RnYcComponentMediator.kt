/*
 * Lazily creates one RnYcComponent and runs setup, passing "react_native" to adjustComponent, plus
 * separate autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnYcComponent

val rnYcComponent: RnYcComponent by lazy {
    RnYcComponent()
}

@Synchronized
fun initRnYcComponent() {
    // The constructor runs only once; every call here and in initAutowiredRnYcComponent reuses
    // that instance.
    initComponent(rnYcComponent, 0)
    adjustComponent(rnYcComponent, "react_native", "")
    initEvent("", rnYcComponent)
}

@Synchronized
fun initAutowiredRnYcComponent() {
    initAutowired("", rnYcComponent, "")
}
