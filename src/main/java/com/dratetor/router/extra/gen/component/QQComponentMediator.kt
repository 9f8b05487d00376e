/*
 * Lazily creates one QQComponent and registers it under share_qq in the share group, with no event
 * records and empty autowiring lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.QQComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val qQComponent: QQComponent by lazy {
    QQComponent()
}

@Synchronized
fun initQQComponent() {
    // ShareRouterComponentMediator pairs qqShareProtocol with this same share_qq string.
    initComponent(qQComponent, 0, "share_qq")
    adjustComponent(qQComponent, "share", "")
    initEvent("", qQComponent)
}

@Synchronized
fun initAutowiredQQComponent() {
    initAutowired("", qQComponent, "")
}
