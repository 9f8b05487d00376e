/*
 * Creates one RnForceUpdateComponent on demand and registers it with two event entries kept in a
 * private value.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnForceUpdateComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnForceUpdateComponent: RnForceUpdateComponent by lazy {
    RnForceUpdateComponent()
}

@Synchronized
fun initRnForceUpdateComponent() {
    initComponent(rnForceUpdateComponent, 0)
    adjustComponent(rnForceUpdateComponent, "react_native", "")
    initEvent(_eventsRnForceUpdateComponent, rnForceUpdateComponent)
}

@Synchronized
fun initAutowiredRnForceUpdateComponent() {
    initAutowired("", rnForceUpdateComponent, "")
}

/**
 * before_doinit maps to interceptInit with java.lang.String and eventData; doReqCheckVersion takes
 * com.dratetor.router.utils.Params and params; both use 0 and DEFAULT.
 */
private val _eventsRnForceUpdateComponent = "before_doinit;interceptInit;java.lang.String;0;DEFAULT;eventData;`doReqCheckVersion;doReqCheckVersion;com.dratetor.router.utils.Params;0;DEFAULT;params;"
