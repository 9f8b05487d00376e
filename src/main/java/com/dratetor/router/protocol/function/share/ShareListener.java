package com.dratetor.router.protocol.function.share;

import com.dratetor.router.model.ShareInfo;

/** Hears how a share to a platform ended */
public interface ShareListener {
    void shareSuccess(ShareInfo info, SharePlatformType type);

    void shareError(ShareInfo info, SharePlatformType type);

    void shareCancel(ShareInfo info, SharePlatformType type);
}
