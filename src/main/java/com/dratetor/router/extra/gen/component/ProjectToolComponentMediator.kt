/*
 * Lazily builds one ProjectToolComponent and runs component, adjustment and event setup on it,
 * with autowiring in its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ProjectToolComponent

val projectToolComponent: ProjectToolComponent by lazy {
    ProjectToolComponent()
}

@Synchronized
fun initProjectToolComponent() {
    // Each call gets the same instance, and lazy guarantees a single construction.
    initComponent(projectToolComponent, 0)
    adjustComponent(projectToolComponent, "default", "")
    initEvent("", projectToolComponent)
}

@Synchronized
fun initAutowiredProjectToolComponent() {
    initAutowired("", projectToolComponent, "")
}
