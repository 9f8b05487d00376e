package com.dratetor.router.protocol;

import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.PurchaseInfo;
import com.dratetor.router.utils.Params;

/**
 * The channel's outcomes and the game's progress, told to every component that is one.
 */
public interface ChannelExtendProtocol {
    void sdkLoginFinish(ChannelInfo info);

    void sdkLogoutFinish();

    void sdkAccountRegister(ChannelInfo info);

    void zhifuFinish(PurchaseInfo info);

    void enterGame(Params params);

    void createRole(Params params);

    void exitGame();

    void sendMessage(Params params);
}
