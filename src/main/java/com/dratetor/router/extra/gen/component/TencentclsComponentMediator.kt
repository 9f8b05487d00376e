/*
 * Lazily builds one TencentclsComponent and registers it. initTencentclsComponent feeds the
 * file-private priority, title, group and business side to initComponent and adjustComponent, then
 * the event list to initEvent. initAutowiredTencentclsComponent passes the empty autowired lists
 * to initAutowired. Both functions are @Synchronized on one file-level lock, so calls into them
 * never overlap.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TencentclsComponent

val tencentclsComponent : TencentclsComponent by lazy {TencentclsComponent()}

@Synchronized
fun initTencentclsComponent() {
    initComponent(tencentclsComponent, _priority, _title)
    adjustComponent(tencentclsComponent, _group, _businessSide)
    initEvent(_events,tencentclsComponent)
}

@Synchronized
fun initAutowiredTencentclsComponent() {
    initAutowired(_autowiredFunctions, tencentclsComponent, _autowiredNames)
}

private val _priority = 0

private val _title = "Tencentcls"

private val _group = "default"

private val _businessSide = ""

/**
 * Four backtick-separated entries, each with six semicolon-separated fields, handed unchanged to
 * initEvent.
 */
private val _events = "doPing;doPing;com.dratetor.router.utils.Params;0;DEFAULT;params;`doTcpPing;doTcpPing;com.dratetor.router.utils.Params;0;DEFAULT;params;`doTraceroute;doTraceroute;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHttpPing;doHttpPing;com.dratetor.router.utils.Params;0;DEFAULT;params;"

private val _autowiredFunctions = ""

private val _autowiredNames = ""
