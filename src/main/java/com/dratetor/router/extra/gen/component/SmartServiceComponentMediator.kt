/*
 * Lazily builds one SmartServiceComponent and registers it. initSmartServiceComponent passes the
 * file-private priority, title, group, business side and event list to initComponent, adjustComponent
 * and initEvent, in that order. initAutowiredSmartServiceComponent passes the empty autowired
 * lists to initAutowired. The settings are file-private, so sibling mediators can reuse the same
 * names.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SmartServiceComponent

val smartServiceComponent : SmartServiceComponent by lazy {SmartServiceComponent()}

@Synchronized
fun initSmartServiceComponent() {
    initComponent(smartServiceComponent, _priority, _title)
    adjustComponent(smartServiceComponent, _group, _businessSide)
    initEvent(_events,smartServiceComponent)
}

@Synchronized
fun initAutowiredSmartServiceComponent() {
    initAutowired(_autowiredFunctions, smartServiceComponent, _autowiredNames)
}

private val _priority = 0

private val _title = "android_hwysservice"

private val _group = "default"

private val _businessSide = ""

/**
 * Two entries separated by a backtick, each with six semicolon-separated fields, handed unchanged
 * to initEvent.
 */
private val _events = "doStartSmartService;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_open_customer_url;startSmartService;com.dratetor.router.utils.Params;0;DEFAULT;params;"

private val _autowiredFunctions = ""

private val _autowiredNames = ""
