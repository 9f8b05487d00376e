/*
 * Registers one lazily built VibratorComponent under "default" with two events, doSinglePointShake
 * and doRegularShake, each taking a Params named params. The lazy delegate locks by default, so
 * concurrent first reads still create one component.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.VibratorComponent

val vibratorComponent: VibratorComponent by lazy {
    VibratorComponent()
}

@Synchronized
fun initVibratorComponent() {
    initComponent(vibratorComponent, 0)
    adjustComponent(vibratorComponent, "default", "")
    initEvent("doSinglePointShake;doSinglePointShake;com.dratetor.router.utils.Params;0;DEFAULT;params;`doRegularShake;doRegularShake;com.dratetor.router.utils.Params;0;DEFAULT;params;", vibratorComponent)
}

@Synchronized
fun initAutowiredVibratorComponent() {
    initAutowired("", vibratorComponent, "")
}
