/*
 * Creates one DouyinDataLinkComponent lazily and registers it under the id douyin_datalink with
 * five event records. Each record names a handler of the same name that takes a Params value.
 * Unlike most calls here, its autowiring call lists two names with two protocol types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DouyinDataLinkComponent

val douyinDataLinkComponent: DouyinDataLinkComponent by lazy {
    DouyinDataLinkComponent()
}

@Synchronized
fun initDouyinDataLinkComponent() {
    initComponent(douyinDataLinkComponent, 0, "douyin_datalink")
    adjustComponent(douyinDataLinkComponent, "default", "")
    initEvent("doDKDouyinShare;doDKDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`doDKInitLiveBroadcast;doDKInitLiveBroadcast;com.dratetor.router.utils.Params;0;DEFAULT;params;`doDKStartLiveBroadcast;doDKStartLiveBroadcast;com.dratetor.router.utils.Params;0;DEFAULT;params;`doDKStopLiveBroadcast;doDKStopLiveBroadcast;com.dratetor.router.utils.Params;0;DEFAULT;params;`doDKGetCurrentLiveState;doDKGetCurrentLiveState;com.dratetor.router.utils.Params;0;DEFAULT;params;", douyinDataLinkComponent)
}

@Synchronized
fun initAutowiredDouyinDataLinkComponent() {
    // The name list and the type list line up by position: hwyProtocol with HwyProtocol, and
    // douyinDataLinkProtocol with DouyinDataLinkProtocol.
    initAutowired("hwyProtocol;douyinDataLinkProtocol", douyinDataLinkComponent, "com.dratetor.router.protocol.function.HwyProtocol;com.dratetor.router.protocol.function.DouyinDataLinkProtocol")
}
