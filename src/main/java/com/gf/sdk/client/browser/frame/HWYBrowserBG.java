/*
 * Holds a browser skin's settings and carries them between components as a Parcelable. The
 * constructor fixes the full-screen flag, the three image URIs with their ratios, and the alpha.
 * writeToParcel writes them in the same order that the Parcel constructor reads them back through
 * that constructor, followed by the three resource ids, which only the parcel fills. Getters
 * expose each value unchanged.
 */
package com.gf.sdk.client.browser.frame;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The browser's skin: a frame image with the ratios of its opening, and the back and close
 * buttons placed by ratio.
 */
public class HWYBrowserBG implements Parcelable {
    /**
     * Written as 1 or 0, since the Parcel here carries it as an int.
     */
    private final boolean isFullScreen;
    private final Uri frameImgUri;
    /**
     * The four ratios of the frame image's opening, kept in top, bottom, left, right order
     * everywhere.
     */
    private final float frameTopRatio, frameBottomRatio, frameLeftRatio, frameRightRatio;
    private final Uri backImgUri;
    /**
     * The back button is placed from the top and left edges and sized by height; only its height
     * is given, not a width.
     */
    private final float backTopRatio, backLeftRatio, backHeightRatio;
    private final Uri closeImgUri;
    /**
     * The close button mirrors the back one but is placed from the right edge.
     */
    private final float closeTopRatio, closeRightRatio, closeHeightRatio;
    private final float alpha;
    /**
     * Not set by the public constructor, so they stay 0 unless read from a parcel.
     */
    private int frameResid, backResid, closeResid;

    public HWYBrowserBG(boolean isFullScreen, Uri frameImg, float frameTop, float frameBottom, float frameLeft, float frameRight,
                        Uri backImg, float backTop, float backLeft, float backHeight,
                        Uri closeImg, float closeTop, float closeRight, float closeHeight, float alpha) {
        this.isFullScreen = isFullScreen;
        this.frameImgUri = frameImg;
        this.frameTopRatio = frameTop;
        this.frameBottomRatio = frameBottom;
        this.frameLeftRatio = frameLeft;
        this.frameRightRatio = frameRight;
        this.backImgUri = backImg;
        this.backTopRatio = backTop;
        this.backLeftRatio = backLeft;
        this.backHeightRatio = backHeight;
        this.closeImgUri = closeImg;
        this.closeTopRatio = closeTop;
        this.closeRightRatio = closeRight;
        this.closeHeightRatio = closeHeight;
        this.alpha = alpha;
    }

    protected HWYBrowserBG(Parcel in) {
        // Java evaluates these arguments left to right, so the reads follow the write order
        // exactly; reordering a field in one place but not the other shifts every later value.
        this(in.readInt() == 1, in.readParcelable(Uri.class.getClassLoader()), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(),
                in.readParcelable(Uri.class.getClassLoader()), in.readFloat(), in.readFloat(), in.readFloat(),
                in.readParcelable(Uri.class.getClassLoader()), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        // The resource ids come after alpha because writeToParcel puts them last.
        frameResid = in.readInt();
        backResid = in.readInt();
        closeResid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isFullScreen ? 1 : 0);
        // A null URI is written as a null parcelable and read back as null.
        dest.writeParcelable(frameImgUri, flags);
        dest.writeFloat(frameTopRatio);
        dest.writeFloat(frameBottomRatio);
        dest.writeFloat(frameLeftRatio);
        dest.writeFloat(frameRightRatio);
        dest.writeParcelable(backImgUri, flags);
        dest.writeFloat(backTopRatio);
        dest.writeFloat(backLeftRatio);
        dest.writeFloat(backHeightRatio);
        dest.writeParcelable(closeImgUri, flags);
        dest.writeFloat(closeTopRatio);
        dest.writeFloat(closeRightRatio);
        dest.writeFloat(closeHeightRatio);
        dest.writeFloat(alpha);
        dest.writeInt(frameResid);
        dest.writeInt(backResid);
        dest.writeInt(closeResid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    /**
     * Lets a Parcel rebuild the skin through the Parcel constructor, and lets newArray make typed
     * arrays.
     */
    public static final Creator<HWYBrowserBG> CREATOR = new Creator<HWYBrowserBG>() {
        @Override
        public HWYBrowserBG createFromParcel(Parcel in) {
            return new HWYBrowserBG(in);
        }

        @Override
        public HWYBrowserBG[] newArray(int size) {
            return new HWYBrowserBG[size];
        }
    };

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getFrameResid() {
        return frameResid;
    }

    public int getBackResid() {
        return backResid;
    }

    public int getCloseResid() {
        return closeResid;
    }

    public Uri getFrameImgUri() {
        return frameImgUri;
    }

    public Uri getBackImgUri() {
        return backImgUri;
    }

    public Uri getCloseImgUri() {
        return closeImgUri;
    }

    public float getFrameTopRatio() {
        return frameTopRatio;
    }

    public float getFrameBottomRatio() {
        return frameBottomRatio;
    }

    public float getFrameLeftRatio() {
        return frameLeftRatio;
    }

    public float getFrameRightRatio() {
        return frameRightRatio;
    }

    public float getBackTopRatio() {
        return backTopRatio;
    }

    public float getBackLeftRatio() {
        return backLeftRatio;
    }

    public float getBackHeightRatio() {
        return backHeightRatio;
    }

    public float getCloseTopRatio() {
        return closeTopRatio;
    }

    public float getCloseRightRatio() {
        return closeRightRatio;
    }

    public float getCloseHeightRatio() {
        return closeHeightRatio;
    }
}
