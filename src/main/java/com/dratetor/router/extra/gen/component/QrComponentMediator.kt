/*
 * Lazily creates one QrComponent, registers it under qr_check and gives it two Params-taking event
 * records; autowiring uses empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.QrComponent

val qrComponent: QrComponent by lazy {
    QrComponent()
}

@Synchronized
fun initQrComponent() {
    initComponent(qrComponent, 0, "qr_check")
    adjustComponent(qrComponent, "default", "")
    // The event name doQRScan differs from its handler openScanner, while doPhotoScanQR uses its
    // own name as its handler.
    initEvent("doPhotoScanQR;doPhotoScanQR;com.dratetor.router.utils.Params;0;DEFAULT;params;`doQRScan;openScanner;com.dratetor.router.utils.Params;0;DEFAULT;params;", qrComponent)
}

@Synchronized
fun initAutowiredQrComponent() {
    initAutowired("", qrComponent, "")
}
