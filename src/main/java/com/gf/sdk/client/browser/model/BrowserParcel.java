/*
 * Carries a browser launch's settings across a Parcel: the URL, two colours and a string map,
 * written and read back in the same order.
 */
package com.gf.sdk.client.browser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gf.sdk.client.browser.bridge.HWYBrowserCloseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What HWYBrowserActivity opens: the URL, the bar colours and the account params. The close
 * callback cannot be parcelled: it stays only while the object itself is handed on in-process.
 */
public class BrowserParcel implements Parcelable {
    /**
     * Fields are public and mutable; the constructor is the only place params is copied.
     */
    public String url;
    public int progressBarColor;
    public int controllerBarColor;
    public Map<String, String> params;
    public HWYBrowserCloseCallback closeCallback;

    public BrowserParcel(String url, int progressBarColor, int controllerBarColor, Map<String, String> params, HWYBrowserCloseCallback closeCallback) {
        this.url = url;
        this.progressBarColor = progressBarColor;
        this.controllerBarColor = controllerBarColor;
        // Copies the map, so later changes to the caller's map are not seen; null becomes an empty
        // map.
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        this.closeCallback = closeCallback;
    }

    /**
     * The close callback is not in the parcel, so a rebuilt copy has it null.
     */
    protected BrowserParcel(Parcel in) {
        url = in.readString();
        progressBarColor = in.readInt();
        controllerBarColor = in.readInt();
        params = new HashMap<>();
        // Reads into a fresh HashMap with the String loader, matching writeMap at the end of
        // writeToParcel.
        in.readMap(params, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(progressBarColor);
        dest.writeInt(controllerBarColor);
        dest.writeMap(params);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<BrowserParcel> CREATOR = new Creator<BrowserParcel>() {
        @Override
        public BrowserParcel createFromParcel(Parcel in) {
            return new BrowserParcel(in);
        }

        @Override
        public BrowserParcel[] newArray(int size) {
            return new BrowserParcel[size];
        }
    };
}
