/*
 * Stand-in for the WeChat OpenSDK: a shared link.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public String describe() {
        return "webpageUrl=" + webpageUrl;
    }
}
