package com.gf.sdk.client.browser;

import androidx.core.content.FileProvider;

/**
 * The browser's own file provider (authority "&lt;package&gt;.HWYBrowserProvider"), so the camera
 * can write the page's photo.
 */
public class HWYBrowserFileProvider extends FileProvider {
}
