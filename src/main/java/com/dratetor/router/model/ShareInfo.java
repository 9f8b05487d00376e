/*
 * Mutable bean for one share and its result. It carries text and media fields, link and key
 * fields, the chosen ShareType, and a numeric code with an error message. Setters fill it and
 * getters read it back with no checks, and the same object is passed to a share protocol and
 * handed back through ShareListener.
 */
package com.dratetor.router.model;

import com.dratetor.router.protocol.function.share.ShareType;

/**
 * What the game shares: its text, image, link and type; filled from the game's parameters.
 */
public class ShareInfo {

    /**
     * The string fields start as "" so a share built from partial parameters never reads null from
     * them, though any setter can still store null.
     */
    private String title = "";
    private String content = "";
    private String imagePath = "";
    private String name = "";
    private String secret = "";
    private String url = "";
    private String key = "";
    private String wxFlag = "";
    private String eventName = "";
    /**
     * code starts at 0 and shareType at null until they are set.
     */
    private int code;
    private ShareType shareType;
    private String errMsg = "";
    private String imageUrlType = "";
    private String ext = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(String wxFlag) {
        this.wxFlag = wxFlag;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getImageUrlType() {
        return imageUrlType;
    }

    public void setImageUrlType(String imageUrlType) {
        this.imageUrlType = imageUrlType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Prints six fields: title, content, imagePath, url, shareType and ext. The fields name,
        // secret, key, wxFlag, eventName, code, errMsg and imageUrlType are left out of the text.
        return "ShareInfo{title=" + title + ", content=" + content + ", imagePath=" + imagePath + ", url=" + url
                + ", shareType=" + shareType + ", ext=" + ext + "}";
    }
}
