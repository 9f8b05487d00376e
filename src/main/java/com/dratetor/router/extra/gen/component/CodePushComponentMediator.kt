/*
 * Creates one CodePushComponent lazily, passes it with "react_native" to adjustComponent among the
 * setup calls, and autowires one named dependency separately.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CodePushComponent

val codePushComponent: CodePushComponent by lazy {
    CodePushComponent()
}

@Synchronized
fun initCodePushComponent() {
    initComponent(codePushComponent, 0)
    adjustComponent(codePushComponent, "react_native", "")
    initEvent("", codePushComponent)
}

@Synchronized
fun initAutowiredCodePushComponent() {
    // The single name reactHelperProtocol pairs with the single class name in the third argument.
    initAutowired("reactHelperProtocol", codePushComponent, "com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}
