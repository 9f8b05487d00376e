/*
 * Keeps one DiskToolComponent, made on first access, and runs its setup and autowiring through the
 * shared process functions.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DiskToolComponent

val diskToolComponent: DiskToolComponent by lazy {
    DiskToolComponent()
}

/**
 * Shares the file-class lock with initAutowiredDiskToolComponent, so the two never run
 * concurrently.
 */
@Synchronized
fun initDiskToolComponent() {
    initComponent(diskToolComponent, 0)
    adjustComponent(diskToolComponent, "default", "")
    initEvent(_eventsDiskToolComponent, diskToolComponent)
}

@Synchronized
fun initAutowiredDiskToolComponent() {
    initAutowired("", diskToolComponent, "")
}

private val _eventsDiskToolComponent = ""
