/*
 * Stand-in for the WeChat OpenSDK: the shared message, its title, description, thumbnail and
 * content object.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        /** What the object carries, for the print */
        String describe();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    String describe() {
        return "title=" + title + " description=" + description
                + " thumb=" + (thumbData == null ? 0 : thumbData.length) + "B"
                + (mediaObject == null ? "" : " " + mediaObject.describe());
    }
}
