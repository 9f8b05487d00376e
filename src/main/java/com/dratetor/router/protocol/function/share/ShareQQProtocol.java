package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to QQ: a friend, or Qzone */
public interface ShareQQProtocol {
    void shareFriends(ShareInfo shareInfo, ShareListener listener);

    void shareZone(ShareInfo shareInfo, ShareListener listener);
}
