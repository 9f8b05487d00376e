/*
 * Stand-in for ByteDance's share service: a share to Douyin and the callback that hears its end.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import com.bytedance.ttgame.tob.optional.share.api.callback.TTShareEventCallback;
import java.util.ArrayList;

public class TTShareModel {
    public ArrayList<String> videoList = new ArrayList<>();
    public TTShareItemType shareType;
    public TTShareContentType contentType;
    public String text;
    public String title;
    public ArrayList<String> hashTagList = new ArrayList<>();
    public TTShareEventCallback callback;

    public static class Builder {
        private final TTShareModel model = new TTShareModel();

        public Builder setVideoList(ArrayList<String> videos) {
            model.videoList = videos;
            return this;
        }

        public Builder setShareType(TTShareItemType type) {
            model.shareType = type;
            return this;
        }

        public Builder setShareContentType(TTShareContentType type) {
            model.contentType = type;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setHashTagList(ArrayList<String> tags) {
            model.hashTagList = tags;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback callback) {
            model.callback = callback;
            return this;
        }

        public TTShareModel build() {
            return model;
        }
    }
}
