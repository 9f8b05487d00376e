package com.bravivia.push;

/**
 * What the push library hands back to the SDK that integrates it: analytics of clicks, the
 * notification switch and failed binds, and the token for the old integration flow.
 */
public interface RegisterCallback {
    void collectClickEvent(String type, String eb, String messageId);

    void notificationEnabled(String type);

    void registerFailed(String type, String code, String errInfo);

    void oldFlowRegister(String token);
}
