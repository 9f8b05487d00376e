/*
 * Stand-in for the WeChat OpenSDK: a shared mini program card.
 */
package com.tencent.mm.opensdk.modelmsg;

/**
 * describe exists only in this stub, not the OpenSDK.
 */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public int miniprogramType;
    public String userName;
    public String path;
    public boolean withShareTicket;

    @Override
    public String describe() {
        return "miniProgram=" + userName + " path=" + path + " type=" + miniprogramType
                + " webpageUrl=" + webpageUrl + " withShareTicket=" + withShareTicket;
    }
}
