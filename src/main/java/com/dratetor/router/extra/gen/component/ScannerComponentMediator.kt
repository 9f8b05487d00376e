/*
 * Builds one ScannerComponent lazily and registers it with two event entries written inline.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.ScannerComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val scannerComponent: ScannerComponent by lazy {
    ScannerComponent()
}

@Synchronized
fun initScannerComponent() {
    initComponent(scannerComponent, 0)
    adjustComponent(scannerComponent, "default", "")
    // Two backtick-separated six-field entries: doGetFlashSate with no type, and doOperateFlash
    // taking com.dratetor.router.utils.Params as params, both DEFAULT.
    initEvent("doGetFlashSate;doGetFlashSate;;0;DEFAULT;;`doOperateFlash;doOperateFlash;com.dratetor.router.utils.Params;0;DEFAULT;params;", scannerComponent)
}

@Synchronized
fun initAutowiredScannerComponent() {
    initAutowired("", scannerComponent, "")
}
