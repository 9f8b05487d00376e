/*
 * Builds a single SslPinningComponent on first access and hands it to initComponent and
 * adjustComponent under "default". This mediator makes no initEvent call, and initAutowired gets
 * empty names.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.SslPinningComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent

val sslPinningComponent: SslPinningComponent by lazy {
    SslPinningComponent()
}

@Synchronized
fun initSslPinningComponent() {
    initComponent(sslPinningComponent, 0)
    adjustComponent(sslPinningComponent, "default", "")
}

@Synchronized
fun initAutowiredSslPinningComponent() {
    initAutowired("", sslPinningComponent, "")
}
