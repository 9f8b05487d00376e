package com.dratetor.router.service

import com.dratetor.router.extra.gen.component.*

/**
 * The generated registry: every Mediator's init, then every Mediator's autowiring, once all
 * components are in the pool.
 */
object ServiceLoader {
    @JvmStatic
    fun init() {
        initGameProxyToolComponent()
        initChannelToolComponent()
        initXmlToJsonComponent()
        initStringToolComponent()
        initAppToolComponent()
        initSpToolComponent()
        initReflectToolComponent()
        initChannelComponent()

        initAutowiredGameProxyToolComponent()
        initAutowiredChannelToolComponent()
        initAutowiredXmlToJsonComponent()
        initAutowiredStringToolComponent()
        initAutowiredAppToolComponent()
        initAutowiredSpToolComponent()
        initAutowiredReflectToolComponent()
        initAutowiredChannelComponent()
    }
}
