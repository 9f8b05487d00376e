package com.GF.framework

import example.GameApplication
import example.Host
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SDKProxyManagerTest {
    @Test
    fun gameEventReachesTheRouter() {
        val host = Host()
        host.step("get channelCode")
    }
}
