/*
 * Lazily creates one FileToolComponent and passes it through three setup calls, with autowiring
 * done in its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FileToolComponent

val fileToolComponent: FileToolComponent by lazy {
    FileToolComponent()
}

@Synchronized
fun initFileToolComponent() {
    initComponent(fileToolComponent, 0)
    adjustComponent(fileToolComponent, "default", "")
    initEvent("", fileToolComponent)
}

@Synchronized
fun initAutowiredFileToolComponent() {
    // Both lists are empty, so no dependency names or types are passed for this component.
    initAutowired("", fileToolComponent, "")
}
