/*
 * Keeps one MicroToolComponent, created on first access, and runs its setup and autowiring;
 * GetInformationComponent's mediator lists this class as an autowired type.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MicroToolComponent

val microToolComponent: MicroToolComponent by lazy {
    MicroToolComponent()
}

@Synchronized
fun initMicroToolComponent() {
    initComponent(microToolComponent, 0)
    adjustComponent(microToolComponent, "default", "")
    initEvent(_eventsMicroToolComponent, microToolComponent)
}

@Synchronized
fun initAutowiredMicroToolComponent() {
    initAutowired("", microToolComponent, "")
}

/**
 * Assigned when the file's class loads, so initMicroToolComponent sees it despite being declared
 * later.
 */
private val _eventsMicroToolComponent = ""
