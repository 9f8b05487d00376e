/*
 * Exposes one lazily created ChannelToolComponent and passes it to initComponent, adjustComponent
 * and initEvent, then separately to initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ChannelToolComponent

val channelToolComponent: ChannelToolComponent by lazy {
    ChannelToolComponent()
}

@Synchronized
fun initChannelToolComponent() {
    // All three calls get the same instance, and the constructor runs at most once however often
    // this is called.
    initComponent(channelToolComponent, 0)
    adjustComponent(channelToolComponent, "default", "")
    initEvent("", channelToolComponent)
}

@Synchronized
fun initAutowiredChannelToolComponent() {
    initAutowired("", channelToolComponent, "")
}
