/*
 * Hands a ShareInfo and a ShareListener to a TapTap share.
 */
package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Shares to TapTap */
public interface ShareTaptapProtocol {
    void share(ShareInfo shareInfo, ShareListener listener);
}
