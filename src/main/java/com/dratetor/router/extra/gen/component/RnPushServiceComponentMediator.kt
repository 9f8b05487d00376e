/*
 * Lazily creates one RnPushServiceComponent and registers it under mob_push with an extra MobPush
 * argument, then gives it five event records; autowiring uses empty lists. Only this component and
 * the share router pass a fourth argument to initComponent.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnPushServiceComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Kotlin's default lazy is synchronized, so concurrent first references from different init
 * functions still share one instance.
 */
val rnPushServiceComponent: RnPushServiceComponent by lazy {
    RnPushServiceComponent()
}

@Synchronized
fun initRnPushServiceComponent() {
    initComponent(rnPushServiceComponent, 0, "mob_push", "MobPush")
    adjustComponent(rnPushServiceComponent, "default", "")
    // Only enterGame has a parameter type. after_doinit targets afterInit, and the last three
    // records carry a seventh, free-text description field.
    initEvent("after_doinit;afterInit;;0;DEFAULT;;`enterGame;enterGame;com.dratetor.router.utils.Params;0;DEFAULT;params;`doGetNotificationState;doGetNotificationState;;0;DEFAULT;;获取当前用户通知开关状态`doJumpNotificationSetting;doJumpNotificationSetting;;0;DEFAULT;;跳转到系统应用推送配置`doRequestNotiftiPermission;doRequestNotiftiPermission;;0;DEFAULT;;申请推送通知权限", rnPushServiceComponent)
}

@Synchronized
fun initAutowiredRnPushServiceComponent() {
    initAutowired("", rnPushServiceComponent, "")
}
