/*
 * Holds a single ChannelComponent, built on first use, and feeds it to the setup calls and to
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.channel.ChannelComponent

val channelComponent: ChannelComponent by lazy {
    ChannelComponent()
}

@Synchronized
fun initChannelComponent() {
    // The first access, here or in initAutowiredChannelComponent, constructs the instance; later
    // calls reuse it.
    initComponent(channelComponent, 0)
    adjustComponent(channelComponent, "default", "")
    initEvent("", channelComponent)
}

@Synchronized
fun initAutowiredChannelComponent() {
    initAutowired("", channelComponent, "")
}
