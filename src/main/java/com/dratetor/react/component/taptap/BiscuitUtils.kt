/*
 * Forwards image work to the BiscuitProtocol component found in ComponentPool by canonical class
 * name, repeating the lookup on each call.
 */
package com.dratetor.react.component.taptap

import android.graphics.Bitmap

import com.dratetor.router.pool.ComponentPool

import sdk.proxy.component.biscuit.CompressListener
import sdk.proxy.protocol.BiscuitProtocol

fun compressImage(imgPath: String, listener: CompressListener){
    val component = ComponentPool.instance
            .getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol
    // Passes a fixed 60 on every call; with no component the listener never fires.
    component?.compressImage(60, imgPath, listener)
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val component = ComponentPool.instance
            .getComponent(BiscuitProtocol::class.java.canonicalName ?: "") as? BiscuitProtocol

    // Yields an empty array, not null, when no component exists.
    return component?.bmpToByteArray(bmp, needRecycle) ?: ByteArray(0)
}
