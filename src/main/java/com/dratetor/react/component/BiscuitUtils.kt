/*
 * Both helpers look up the BiscuitProtocol component in ComponentPool by its canonical class name;
 * when none is registered, compressImage does nothing and never calls the listener, while
 * bmpToByteArray returns an empty array.
 */
package com.dratetor.react.component

import android.graphics.Bitmap
import com.dratetor.router.pool.ComponentPool
import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

fun compressImage(imgPath: String, listener: CompressListener) {
    val component = ComponentPool.instance.getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
    component?.compressImage(60, imgPath, listener)
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val component = ComponentPool.instance.getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
        ?: return ByteArray(0)
    return component.bmpToByteArray(bmp, needRecycle)
}
