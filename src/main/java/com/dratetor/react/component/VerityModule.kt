/*
 * Lets JavaScript check whether a named drawable exists in the app resources and is larger than 50
 * pixels on both sides, resolving the promise with a Boolean.
 */
package com.dratetor.react.component

import android.graphics.BitmapFactory
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.ReflectResourcer

class VerityModule constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "VerityModule"
    }

    @ReactMethod
    fun isImageResourceValid(resName: String, promise: Promise) {
        val drawableRes =
            ReflectResourcer.getDrawableId(reactApplicationContext, resName)
        // A non-positive id means the name did not resolve to a drawable, so false is returned
        // without any decoding.
        if (drawableRes <= 0) {
            promise.resolve(false)
        } else {
            // 获取图片尺寸
            val options = BitmapFactory.Options()
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; for
            // example, 64x40 resolves false and 64x64 resolves true.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(reactApplicationContext.resources, drawableRes, options)
            val width = options.outWidth
            val height = options.outHeight
            promise.resolve(height > 50 && width > 50)
        }
    }

    @ReactMethod
    fun getSessionId(promise: Promise) {
    }

}
