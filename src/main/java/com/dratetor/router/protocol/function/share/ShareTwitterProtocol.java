/*
 * Hands a ShareInfo and a ShareListener to a Twitter share.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to Twitter */
public interface ShareTwitterProtocol {
    void share(ShareInfo shareInfo, ShareListener listener);
}
