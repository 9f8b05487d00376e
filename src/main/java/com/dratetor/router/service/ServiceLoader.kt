package com.dratetor.router.service

import com.dratetor.router.extra.gen.component.*

/**
 * The generated registry: every Mediator's init, then every Mediator's autowiring, once all
 * components are in the pool.
 */
object ServiceLoader {
    private var loaded = false

    /** Registers once: a second install in the same process finds every component in place */
    @JvmStatic
    @Synchronized
    fun init() {
        if (loaded) return
        loaded = true
        initGameProxyToolComponent()
        initChannelToolComponent()
        initXmlToJsonComponent()
        initStringToolComponent()
        initAppToolComponent()
        initSpToolComponent()
        initReflectToolComponent()
        initProjectToolComponent()
        initChannelComponent()
        initGetInformationComponent()
        initUniversalComponent()
        initEventManageComponent()
        initMicroToolComponent()
        initDiskToolComponent()
        initScreenToolComponent()
        initCheckToolComponent()
        initCollectionComponent()
        initPermissionComponent()
        initHWYOAIDComponent()
        initVibratorComponent()
        initFileToolComponent()
        initRnComponent()
        initCodePushComponent()
        initRnGetInformationComponent()
        initRnRoundTableComponent()
        initRnYcComponent()

        // issue 7

        // issue 8

        // issue 9

        // issue 10
        initDataStationComponent()
        initSmartServiceComponent()
        initGeneralComponent()

        // issue 11

        // issue 12

        initAutowiredGameProxyToolComponent()
        initAutowiredChannelToolComponent()
        initAutowiredXmlToJsonComponent()
        initAutowiredStringToolComponent()
        initAutowiredAppToolComponent()
        initAutowiredSpToolComponent()
        initAutowiredReflectToolComponent()
        initAutowiredProjectToolComponent()
        initAutowiredChannelComponent()
        initAutowiredGetInformationComponent()
        initAutowiredUniversalComponent()
        initAutowiredEventManageComponent()
        initAutowiredMicroToolComponent()
        initAutowiredDiskToolComponent()
        initAutowiredScreenToolComponent()
        initAutowiredCheckToolComponent()
        initAutowiredCollectionComponent()
        initAutowiredPermissionComponent()
        initAutowiredHWYOAIDComponent()
        initAutowiredVibratorComponent()
        initAutowiredFileToolComponent()
        initAutowiredRnComponent()
        initAutowiredCodePushComponent()
        initAutowiredRnGetInformationComponent()
        initAutowiredRnRoundTableComponent()
        initAutowiredRnYcComponent()

        // issue 7

        // issue 8

        // issue 9

        // issue 10
        initAutowiredDataStationComponent()
        initAutowiredSmartServiceComponent()
        initAutowiredGeneralComponent()

        // issue 11

        // issue 12
    }
}
