/*
 * Keeps one ScreenToolComponent, made on first access, and runs setup and autowiring; its event
 * value comes from a private value declared last.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ScreenToolComponent

val screenToolComponent: ScreenToolComponent by lazy {
    ScreenToolComponent()
}

@Synchronized
fun initScreenToolComponent() {
    initComponent(screenToolComponent, 0)
    adjustComponent(screenToolComponent, "default", "")
    initEvent(_eventsScreenToolComponent, screenToolComponent)
}

@Synchronized
fun initAutowiredScreenToolComponent() {
    initAutowired("", screenToolComponent, "")
}

/**
 * Assigned when the file's class loads, ahead of any call to these functions.
 */
private val _eventsScreenToolComponent = ""
