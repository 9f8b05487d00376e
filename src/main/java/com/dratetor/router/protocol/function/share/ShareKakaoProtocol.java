/*
 * Contract for a Kakao share, reported through a ShareListener.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to Kakao */
public interface ShareKakaoProtocol {
    void share(ShareInfo shareInfo, ShareListener listener);
}
