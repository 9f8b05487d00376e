/*
 * Builds one PermissionComponent lazily and registers it with three event entries kept in a
 * private value at the end.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.permission.kt.PermissionComponent

val permissionComponent: PermissionComponent by lazy {
    PermissionComponent()
}

@Synchronized
fun initPermissionComponent() {
    initComponent(permissionComponent, 0)
    adjustComponent(permissionComponent, "default", "")
    initEvent(_eventsPermissionComponent, permissionComponent)
}

@Synchronized
fun initAutowiredPermissionComponent() {
    initAutowired("", permissionComponent, "")
}

/**
 * Backtick-separated entries of six fields; doRequestPermissions and doHasSelfPermissions carry
 * com.dratetor.router.utils.Params with params, while doOpenPermissionSetting leaves both fields
 * empty.
 */
private val _eventsPermissionComponent = "doRequestPermissions;doRequestPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doHasSelfPermissions;doHasSelfPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`doOpenPermissionSetting;doOpenPermissionSetting;;0;DEFAULT;;"
