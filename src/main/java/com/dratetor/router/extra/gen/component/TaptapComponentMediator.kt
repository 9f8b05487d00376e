/*
 * Lazily builds one TaptapComponent and registers it under the title share_taptap with group share.
 * initTaptapComponent calls initComponent, adjustComponent and initEvent in that order, and
 * initAutowiredTaptapComponent calls initAutowired. The event list and the autowired lists here
 * are all empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.TaptapComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val taptapComponent : TaptapComponent by lazy {TaptapComponent()}

@Synchronized
fun initTaptapComponent() {
    initComponent(taptapComponent, _priority, _title)
    adjustComponent(taptapComponent, _group, _businessSide)
    initEvent(_events,taptapComponent)
}

@Synchronized
fun initAutowiredTaptapComponent() {
    initAutowired(_autowiredFunctions, taptapComponent, _autowiredNames)
}

private val _priority = 0

private val _title = "share_taptap"

private val _group = "share"

private val _businessSide = ""

private val _events = ""

private val _autowiredFunctions = ""

private val _autowiredNames = ""
