/*
 * Contract for a Facebook share, reported through a ShareListener.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to Facebook */
public interface ShareFacebookProtocol {
    void share(ShareInfo shareInfo, ShareListener listener);
}
