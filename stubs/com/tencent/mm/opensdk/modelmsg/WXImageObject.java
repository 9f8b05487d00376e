/*
 * Stand-in for the WeChat OpenSDK: a shared image, as bytes of a bitmap or as a file the WeChat
 * app may read.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public String describe() {
        return imagePath != null ? "imagePath=" + imagePath : "image=" + (imageData == null ? 0 : imageData.length) + "B";
    }
}
