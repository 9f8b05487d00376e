/*
 * Contract for a Douyin share; the listener hears success, error or cancel.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to Douyin (TikTok) */
public interface ShareDouyinProtocol {
    void share(ShareInfo shareInfo, ShareListener listener);
}
