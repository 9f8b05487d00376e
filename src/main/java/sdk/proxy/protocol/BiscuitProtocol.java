package sdk.proxy.protocol;

import android.graphics.Bitmap;
import sdk.proxy.component.biscuit.CompressListener;

/**
 * Image compression for the share helpers.
 */
public interface BiscuitProtocol {
    /** Writes a JPEG copy of the image at the quality given and hands its path to the listener */
    void compressImage(int quality, String path, CompressListener listener);

    byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle);
}
