/*
 * Stand-in for the Weibo SDK: a post and its parts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MultiImageObject multiImageObject;
    public VideoSourceObject videoSourceObject;
    public SuperGroupObject superGroupObject;

    /** What the post carries, as the Weibo app would read it */
    public String describe() {
        return "text=" + (textObject == null ? null : textObject.text)
                + (imageObject == null ? "" : " image=" + (imageObject.imageData == null ? 0 : imageObject.imageData.length) + "B")
                + (multiImageObject == null ? "" : " images=" + multiImageObject.imageList)
                + (videoSourceObject == null ? "" : " video=" + videoSourceObject.videoPath)
                + (superGroupObject == null ? "" : " superGroup=" + superGroupObject.sgName + "/" + superGroupObject.secName
                        + " ext=" + superGroupObject.sgExtParam);
    }
}
