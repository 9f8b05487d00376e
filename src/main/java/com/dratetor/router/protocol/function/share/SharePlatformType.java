package com.dratetor.router.protocol.function.share;

/** Where a share goes: WeChat chat or Moments, QQ friend or Qzone, Weibo, TapTap, Douyin, Kakao, Facebook, Twitter */
public enum SharePlatformType {
    wx, wx_f, qq, qq_f, wb, taptap, douyin, kakao, facebook, twitter
}
