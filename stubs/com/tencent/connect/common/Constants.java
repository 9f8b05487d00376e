/*
 * Stand-in for the QQ Open SDK: the keys of a sign-in's parameters.
 */
package com.tencent.connect.common;

public class Constants {
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "show_download_url";
}
