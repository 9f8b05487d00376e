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
        initWechatComponent()
        initRnShareComponent()
        initBiscuitComponent()
        initQQComponent()
        initSinaShareComponent()
        initTaptapComponent()
        initShareRouterComponent()
        initDouyinDataLinkComponent()

        // issue 8
        initRnSdkComponent()
        initRnSdkInitComponent()
        initRnSdkCnResComponent()
        initRnSdkRuleComponent()

        // issue 9
        initRnHwyPaymentComponent()
        initRnAdRouterComponent()
        initRnChannelHwyCnComponent()
        initRnTakeFaceComponent()
        initGdtAdComponent()
        initRnChuanglanComponent()
        initRnVerityComponent()
        initRnForceUpdateComponent()

        // issue 10
        initDataStationComponent()
        initSmartServiceComponent()
        initGeneralComponent()

        // issue 11
        initRnPushServiceComponent()

        // issue 12
        initQrComponent()
        initScannerComponent()
        initTencentCOSComponent()
        initTencentclsComponent()
        initRtVoiceCollectComponent()
        initSslPinningComponent()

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
        initAutowiredWechatComponent()
        initAutowiredRnShareComponent()
        initAutowiredBiscuitComponent()
        initAutowiredQQComponent()
        initAutowiredSinaShareComponent()
        initAutowiredTaptapComponent()
        initAutowiredShareRouterComponent()
        initAutowiredDouyinDataLinkComponent()

        // issue 8
        initAutowiredRnSdkComponent()
        initAutowiredRnSdkInitComponent()
        initAutowiredRnSdkCnResComponent()
        initAutowiredRnSdkRuleComponent()

        // issue 9
        initAutowiredRnHwyPaymentComponent()
        initAutowiredRnAdRouterComponent()
        initAutowiredRnChannelHwyCnComponent()
        initAutowiredRnTakeFaceComponent()
        initAutowiredGdtAdComponent()
        initAutowiredRnChuanglanComponent()
        initAutowiredRnVerityComponent()
        initAutowiredRnForceUpdateComponent()

        // issue 10
        initAutowiredDataStationComponent()
        initAutowiredSmartServiceComponent()
        initAutowiredGeneralComponent()

        // issue 11
        initAutowiredRnPushServiceComponent()

        // issue 12
        initAutowiredQrComponent()
        initAutowiredScannerComponent()
        initAutowiredTencentCOSComponent()
        initAutowiredTencentclsComponent()
        initAutowiredRtVoiceCollectComponent()
        initAutowiredSslPinningComponent()
    }
}
