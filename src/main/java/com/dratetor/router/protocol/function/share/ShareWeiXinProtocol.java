package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to WeChat: a chat, or Moments */
public interface ShareWeiXinProtocol {
    void shareFriends(ShareInfo shareInfo, ShareListener listener);

    void shareMoments(ShareInfo shareInfo, ShareListener listener);
}
