package com.dratetor.router.protocol.function;

/** Hears that the Douyin data-link SDK has started */
public interface DouyinDataLinkProtocol {
    void initSDKSuccess();
}
