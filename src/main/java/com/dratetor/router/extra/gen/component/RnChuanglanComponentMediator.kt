/*
 * Builds one RnChuanglanComponent lazily and registers it with one event entry from a private
 * value at the end of the file.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnChuanglanComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnChuanglanComponent: RnChuanglanComponent by lazy {
    RnChuanglanComponent()
}

@Synchronized
fun initRnChuanglanComponent() {
    initComponent(rnChuanglanComponent, 0)
    adjustComponent(rnChuanglanComponent, "react_native", "")
    initEvent(_eventsRnChuanglanComponent, rnChuanglanComponent)
}

@Synchronized
fun initAutowiredRnChuanglanComponent() {
    initAutowired("", rnChuanglanComponent, "")
}

/**
 * One entry of six fields whose key after_doinit differs from its second name afterInit; the type
 * and last field are empty.
 */
private val _eventsRnChuanglanComponent = "after_doinit;afterInit;;0;DEFAULT;;"
