/*
 * Stand-in for the Weibo SDK: several images of a post, as URIs the Weibo app may read.
 */
package com.sina.weibo.sdk.api;

import android.net.Uri;
import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
