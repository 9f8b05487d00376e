/*
 * Builds one RnShareComponent lazily and registers it with one event entry written inline.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.RnShareComponent

val rnShareComponent: RnShareComponent by lazy {
    RnShareComponent()
}

@Synchronized
fun initRnShareComponent() {
    initComponent(rnShareComponent, 0)
    adjustComponent(rnShareComponent, "default", "")
    // A single six-field entry, with no backtick since there is only one: updateRNRunState as both
    // names, java.lang.String, 0, DEFAULT, and state.
    initEvent("updateRNRunState;updateRNRunState;java.lang.String;0;DEFAULT;state;", rnShareComponent)
}

@Synchronized
fun initAutowiredRnShareComponent() {
    initAutowired("", rnShareComponent, "")
}
