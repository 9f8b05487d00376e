/*
 * Lazily creates one SinaShareComponent and registers it under share_sina in the share group, with
 * no event records and empty autowiring lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.SinaShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val sinaShareComponent: SinaShareComponent by lazy {
    SinaShareComponent()
}

@Synchronized
fun initSinaShareComponent() {
    // ShareRouterComponentMediator pairs wbShareProtocol with this same share_sina string.
    initComponent(sinaShareComponent, 0, "share_sina")
    adjustComponent(sinaShareComponent, "share", "")
    initEvent("", sinaShareComponent)
}

@Synchronized
fun initAutowiredSinaShareComponent() {
    initAutowired("", sinaShareComponent, "")
}
