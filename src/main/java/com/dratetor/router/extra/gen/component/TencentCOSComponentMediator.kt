/*
 * Holds one lazily built TencentCOSComponent and registers it under "default". Its event list has
 * a single entry, doUploadImageCos, which takes a Params argument named params.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.TencentCOSComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tencentCOSComponent: TencentCOSComponent by lazy {
    TencentCOSComponent()
}

@Synchronized
fun initTencentCOSComponent() {
    initComponent(tencentCOSComponent, 0)
    adjustComponent(tencentCOSComponent, "default", "")
    // The one entry is six semicolon-separated fields with a trailing semicolon.
    initEvent("doUploadImageCos;doUploadImageCos;com.dratetor.router.utils.Params;0;DEFAULT;params;", tencentCOSComponent)
}

@Synchronized
fun initAutowiredTencentCOSComponent() {
    initAutowired("", tencentCOSComponent, "")
}
