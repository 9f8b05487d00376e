/*
 * Two Weibo shares, shareFriends and share, each taking a ShareInfo and a ShareListener.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to Weibo */
public interface ShareWeiBoProtocol {
    void shareFriends(ShareInfo shareInfo, ShareListener listener);

    void share(ShareInfo shareInfo, ShareListener listener);
}
