/*
 * Holds the push library's settings as plain fields with getters and setters and no checks, so
 * each String field is null, enterType 0 and perEvnState false until set. PushHelper.init stores
 * this object itself, so setters called later still change what getConfig returns.
 */
package com.bravivia.push;

/**
 * The game's settings the push server needs: where it is, how requests are signed, and where the
 * results go.
 */
public class RegisterConfig {
    private String adCode;
    private String appKey;
    private String channel;
    private String mac;
    private String appTitle;
    private String domain;
    /**
     * A primitive int, so it reads 0, not null, when never set.
     */
    private int enterType;
    private String extraSign;
    /**
     * Kept as a String rather than a boolean; whatever text is set is returned unchanged.
     */
    private String isUseHttps;
    private String language;
    private String version;
    /**
     * Null until setRegisterCallback is called.
     */
    private RegisterCallback registerCallback;
    /** The pre-release environment reports every time, past the once-a-day limits */
    private boolean perEvnState;

    public String getAdCode() {
        return adCode;
    }

    /**
     * Setters overwrite without comparing, so the last call wins, and null is stored as given.
     */
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getEnterType() {
        return enterType;
    }

    /**
     * Any int is kept as given; no range is enforced here.
     */
    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getExtraSign() {
        return extraSign;
    }

    public void setExtraSign(String extraSign) {
        this.extraSign = extraSign;
    }

    public String getIsUseHttps() {
        return isUseHttps;
    }

    public void setIsUseHttps(String isUseHttps) {
        this.isUseHttps = isUseHttps;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    /**
     * Replaces any earlier callback; only the last one set is returned by getRegisterCallback.
     */
    public void setRegisterCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    /**
     * False unless setPerEvnState(true) was called.
     */
    public boolean getPerEvnState() {
        return perEvnState;
    }

    public void setPerEvnState(boolean perEvnState) {
        this.perEvnState = perEvnState;
    }
}
