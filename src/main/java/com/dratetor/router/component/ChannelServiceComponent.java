package com.dratetor.router.component;

import com.dratetor.router.listener.CheckVersionListener;
import com.dratetor.router.model.AccountInfo;

import java.util.Collections;
import java.util.List;

/**
 * The channel of the running plugin list: its ad code, device id and logged-in account.
 */
public abstract class ChannelServiceComponent extends ExtendServiceComponent {

    private String adCode = "";
    private String official = "";
    private final AccountInfo accountInfo = new AccountInfo();

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getOfficial() {
        return official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    /** The device id the channel reports */
    public String getImei() {
        return "";
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public abstract void login();

    /** Where this channel's update comes from: by default the update server's own link, with no title */
    public void getUpdateDownloadUrl(CheckVersionListener listener) {
        listener.onSuccess(null);
    }

    /** The channel's own splash images (drawable names), shown before the SDK's; none by default */
    public List<String> landscapeSplash() {
        return Collections.emptyList();
    }

    public List<String> portraitSplash() {
        return Collections.emptyList();
    }
}
