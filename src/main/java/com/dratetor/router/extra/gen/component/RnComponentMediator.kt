/*
 * Builds one RnComponent lazily, registers it with a ten-entry event table, and autowires three
 * protocol dependencies. Setup and autowiring are separate synchronized functions sharing the
 * file's lock.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnComponent

val rnComponent: RnComponent by lazy {
    RnComponent()
}

@Synchronized
fun initRnComponent() {
    initComponent(rnComponent, 0)
    adjustComponent(rnComponent, "default", "")
    initEvent(_eventsRnComponent, rnComponent)
}

@Synchronized
fun initAutowiredRnComponent() {
    // Three names pair by position with three types: codePushProtocol, obbProtocol and
    // multiBundleProtocol, in that order.
    initAutowired("codePushProtocol;obbProtocol;multiBundleProtocol", rnComponent, "com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.router.protocol.function.ObbProtocol;com.dratetor.multibundle.protocol.MultiBundleProtocol")
}

/**
 * Ten backtick-separated entries; only replaceBundles uses UI instead of DEFAULT, only
 * after_doinit has a second name differing from its key, and setSDKConfig is the one with the
 * primitive type boolean.
 */
private val _eventsRnComponent = "controllEvent;controllEvent;java.lang.String;0;DEFAULT;data;`controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;param;`controllGetValueBykey;controllGetValueBykey;java.lang.String;0;DEFAULT;keyName;`useRGX;useRGX;java.lang.String;0;DEFAULT;useRGX;`useDeveloperSupport;useDeveloperSupport;java.lang.String;0;DEFAULT;useDeveloperSupport;`setDevelopMainModule;setDevelopMainModule;java.lang.String;0;DEFAULT;moduleName;`replaceBundles;replaceBundles;java.lang.String;0;UI;resendEvents;`releaseOldReactRootView;releaseOldReactRootView;;0;DEFAULT;;`after_doinit;afterInit;;0;DEFAULT;;`setSDKConfig;setSDKConfig;boolean;0;DEFAULT;isSdkConfig;"
