/*
 * Lazily creates one RnHwyPaymentComponent and passes it through setup with "react_native" and
 * through a separate autowiring call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnHwyPaymentComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnHwyPaymentComponent: RnHwyPaymentComponent by lazy {
    RnHwyPaymentComponent()
}

@Synchronized
fun initRnHwyPaymentComponent() {
    initComponent(rnHwyPaymentComponent, 0)
    adjustComponent(rnHwyPaymentComponent, "react_native", "")
    initEvent(_eventsRnHwyPaymentComponent, rnHwyPaymentComponent)
}

@Synchronized
fun initAutowiredRnHwyPaymentComponent() {
    initAutowired("", rnHwyPaymentComponent, "")
}

/**
 * Assigned when the file's class loads, so initRnHwyPaymentComponent reads it even though it is
 * declared last.
 */
private val _eventsRnHwyPaymentComponent = ""
