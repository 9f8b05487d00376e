/*
 * Builds one CheckToolComponent on demand and runs setup and autowiring on it, taking its event
 * value from a private value.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CheckToolComponent

val checkToolComponent: CheckToolComponent by lazy {
    CheckToolComponent()
}

@Synchronized
fun initCheckToolComponent() {
    initComponent(checkToolComponent, 0)
    adjustComponent(checkToolComponent, "default", "")
    initEvent(_eventsCheckToolComponent, checkToolComponent)
}

@Synchronized
fun initAutowiredCheckToolComponent() {
    initAutowired("", checkToolComponent, "")
}

/**
 * Declared below its use, yet set when the file's class loads, before either function can run.
 */
private val _eventsCheckToolComponent = ""
