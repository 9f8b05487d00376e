/*
 * Builds one EventManageComponent on first use and registers it; GetInformationComponent's
 * mediator names this class among its autowired types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.component.EventManageComponent

val eventManageComponent: EventManageComponent by lazy {
    EventManageComponent()
}

@Synchronized
fun initEventManageComponent() {
    // The same instance reaches all three calls here, and the lazy delegate makes sure the
    // constructor runs only once.
    initComponent(eventManageComponent, 0)
    adjustComponent(eventManageComponent, "default", "")
    initEvent(_eventsEventManageComponent, eventManageComponent)
}

@Synchronized
fun initAutowiredEventManageComponent() {
    initAutowired("", eventManageComponent, "")
}

private val _eventsEventManageComponent = ""
