/*
 * Holds the project settings as fields with getters and setters. String setters turn null into "",
 * so every String getter returns a non-null value, while the array, int and boolean fields keep
 * what they are given. enterType picks between the two plugin lists: isYc tests it, getChannel
 * uses isYc to choose operator or otherOperator, and toString reports that channel. No setter
 * updates another field, so related values such as plugins and currentPlugins must be set
 * separately.
 */
package com.dratetor.router.model;

/**
 * Project information read from sdk.xml at install (InstallGlobalConsumer.initProjectInfo).
 */
public class ProjectInfo {

    private String appId = "";
    private String appKey = "";
    private String appTitle = "";
    private String buglyId = "";
    private String crcValue = "";
    private String extraSign = "";
    private String area = "";
    private String proxyDomain = "";
    private String firstReportTime = "";
    private String languageName = "";
    private String operator = "";
    private String otherOperator = "";
    private String permissionTipsType = "";
    private String plugins = "";
    private String sdkVersion = "";
    private String serverVersion = "";
    private String ycPlugins = "";
    private String proDomain = "";
    private String sitDomain = "";
    private String newPushDomain = "";
    private String bugFlyId = "";
    private String bugFlyUrl = "";
    private String sdkParamsAppID = "";
    private String ignoreYCCheck = "";
    private String obbCount = "";
    private String clientDomain = "";
    private String nativeCode = "";
    private String pType = "";
    private String gameArea = "";
    private String sdkParamsArea = "";
    private String packTabType = "";
    private String mediaAdPlatform = "";
    private String sdkJson = "";
    private String disablePlugins = "";
    private String gdtCode = "";
    /**
     * Defaults to 1, so a new instance is yc: isYc is true and getChannel returns otherOperator
     * until setEnterType(0).
     */
    private int enterType = 1;
    /**
     * Starts empty rather than null, though setCurrentPlugins can still store null. The getter
     * hands out this same array, so writes to it change the stored list.
     */
    private String[] currentPlugins = new String[0];
    /**
     * The three package flags default to false and are set independently; nothing here stops two
     * from being true at once.
     */
    private boolean microCloudPackage;
    private boolean microPackage;
    private boolean connectMicroPackage;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // Example: setAppId(null) stores "", so getAppId() reads "" and never null.
        this.appId = appId == null ? "" : appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle == null ? "" : appTitle;
    }

    public String getBuglyId() {
        return buglyId;
    }

    public void setBuglyId(String buglyId) {
        // buglyId, bugFlyId and bugFlyUrl are separate fields; setting one leaves the others as
        // they were.
        this.buglyId = buglyId == null ? "" : buglyId;
    }

    public String getCrcValue() {
        return crcValue;
    }

    public void setCrcValue(String crcValue) {
        this.crcValue = crcValue == null ? "" : crcValue;
    }

    public String getExtraSign() {
        return extraSign;
    }

    public void setExtraSign(String extraSign) {
        // extraSign is kept as text; nothing here derives area from it, so setArea must be called
        // on its own.
        this.extraSign = extraSign == null ? "" : extraSign;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        // area, gameArea and sdkParamsArea are three independent fields; writing one never changes
        // the others.
        this.area = area == null ? "" : area;
    }

    public String getProxyDomain() {
        return proxyDomain;
    }

    public void setProxyDomain(String proxyDomain) {
        this.proxyDomain = proxyDomain == null ? "" : proxyDomain;
    }

    public String getFirstReportTime() {
        return firstReportTime;
    }

    public void setFirstReportTime(String firstReportTime) {
        // firstReportTime is a string, so no time parsing or range check happens here.
        this.firstReportTime = firstReportTime == null ? "" : firstReportTime;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName == null ? "" : languageName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        // operator is what getChannel returns when enterType is 0.
        this.operator = operator == null ? "" : operator;
    }

    public String getOtherOperator() {
        return otherOperator;
    }

    public void setOtherOperator(String otherOperator) {
        // otherOperator is what getChannel returns for any other enterType, including the default
        // 1.
        this.otherOperator = otherOperator == null ? "" : otherOperator;
    }

    public String getPermissionTipsType() {
        return permissionTipsType;
    }

    public void setPermissionTipsType(String permissionTipsType) {
        // permissionTipsType is text; no allowed values are enforced.
        this.permissionTipsType = permissionTipsType == null ? "" : permissionTipsType;
    }

    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        // plugins stays one unsplit string. currentPlugins is set separately, so changing plugins
        // does not update it.
        this.plugins = plugins == null ? "" : plugins;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        // sdkVersion and serverVersion are plain strings; nothing here compares or parses them.
        this.sdkVersion = sdkVersion == null ? "" : sdkVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion == null ? "" : serverVersion;
    }

    public String getYcPlugins() {
        return ycPlugins;
    }

    public void setYcPlugins(String ycPlugins) {
        // ycPlugins, like plugins, is one string. Which list runs is chosen by enterType through
        // isYc, not by which list is empty.
        this.ycPlugins = ycPlugins == null ? "" : ycPlugins;
    }

    public String getProDomain() {
        return proDomain;
    }

    public void setProDomain(String proDomain) {
        // proDomain, sitDomain, proxyDomain, clientDomain and newPushDomain are separate strings;
        // none falls back to another when empty.
        this.proDomain = proDomain == null ? "" : proDomain;
    }

    public String getSitDomain() {
        return sitDomain;
    }

    public void setSitDomain(String sitDomain) {
        this.sitDomain = sitDomain == null ? "" : sitDomain;
    }

    public String getNewPushDomain() {
        return newPushDomain;
    }

    public void setNewPushDomain(String newPushDomain) {
        this.newPushDomain = newPushDomain == null ? "" : newPushDomain;
    }

    public String getBugFlyId() {
        return bugFlyId;
    }

    public void setBugFlyId(String bugFlyId) {
        this.bugFlyId = bugFlyId == null ? "" : bugFlyId;
    }

    public String getBugFlyUrl() {
        return bugFlyUrl;
    }

    public void setBugFlyUrl(String bugFlyUrl) {
        this.bugFlyUrl = bugFlyUrl == null ? "" : bugFlyUrl;
    }

    public String getSdkParamsAppID() {
        return sdkParamsAppID;
    }

    public void setSdkParamsAppID(String sdkParamsAppID) {
        // sdkParamsAppID is kept apart from appId, and getAppId never falls back to it.
        this.sdkParamsAppID = sdkParamsAppID == null ? "" : sdkParamsAppID;
    }

    public String getIgnoreYCCheck() {
        return ignoreYCCheck;
    }

    public void setIgnoreYCCheck(String ignoreYCCheck) {
        // ignoreYCCheck is a string, not a boolean, so callers decide what counts as set.
        this.ignoreYCCheck = ignoreYCCheck == null ? "" : ignoreYCCheck;
    }

    public String getObbCount() {
        return obbCount;
    }

    public void setObbCount(String obbCount) {
        // obbCount is kept as text; a caller parsing it must handle "" for unset.
        this.obbCount = obbCount == null ? "" : obbCount;
    }

    public String getClientDomain() {
        return clientDomain;
    }

    public void setClientDomain(String clientDomain) {
        this.clientDomain = clientDomain == null ? "" : clientDomain;
    }

    public String getNativeCode() {
        return nativeCode;
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode == null ? "" : nativeCode;
    }

    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType == null ? "" : pType;
    }

    public String getGameArea() {
        return gameArea;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea == null ? "" : gameArea;
    }

    public String getSdkParamsArea() {
        return sdkParamsArea;
    }

    public void setSdkParamsArea(String sdkParamsArea) {
        this.sdkParamsArea = sdkParamsArea == null ? "" : sdkParamsArea;
    }

    public String getPackTabType() {
        return packTabType;
    }

    /** The pack tab type the User-Agent ends with */
    public String parsePackTabType() {
        // Returns the stored packTabType as is, the same value as getPackTabType; no parsing
        // happens.
        return packTabType;
    }

    public void setPackTabType(String packTabType) {
        this.packTabType = packTabType == null ? "" : packTabType;
    }

    public String getMediaAdPlatform() {
        return mediaAdPlatform;
    }

    public void setMediaAdPlatform(String mediaAdPlatform) {
        this.mediaAdPlatform = mediaAdPlatform == null ? "" : mediaAdPlatform;
    }

    public String getSdkJson() {
        return sdkJson;
    }

    /**
     * sdkJson holds raw text and is not parsed or validated here.
     */
    public void setSdkJson(String sdkJson) {
        this.sdkJson = sdkJson == null ? "" : sdkJson;
    }

    public String getDisablePlugins() {
        return disablePlugins;
    }

    /**
     * disablePlugins is a separate string; nothing here removes its entries from plugins or
     * currentPlugins.
     */
    public void setDisablePlugins(String disablePlugins) {
        this.disablePlugins = disablePlugins == null ? "" : disablePlugins;
    }

    public String getGdtCode() {
        return gdtCode;
    }

    public void setGdtCode(String gdtCode) {
        this.gdtCode = gdtCode == null ? "" : gdtCode;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        // Any int is accepted. Only 0 versus non-zero matters to isYc, so 1, 2 and -1 behave
        // alike.
        this.enterType = enterType;
    }

    public String[] getCurrentPlugins() {
        return currentPlugins;
    }

    public void setCurrentPlugins(String[] currentPlugins) {
        // Stores the caller's array itself, null included, so later changes to that array show
        // through getCurrentPlugins.
        this.currentPlugins = currentPlugins;
    }

    public boolean isMicroCloudPackage() {
        return microCloudPackage;
    }

    public void setMicroCloudPackage(boolean microCloudPackage) {
        this.microCloudPackage = microCloudPackage;
    }

    public boolean isMicroPackage() {
        return microPackage;
    }

    public void setMicroPackage(boolean microPackage) {
        this.microPackage = microPackage;
    }

    public boolean isConnectMicroPackage() {
        return connectMicroPackage;
    }

    public void setConnectMicroPackage(boolean connectMicroPackage) {
        this.connectMicroPackage = connectMicroPackage;
    }

    /**
     * Enter type 0 runs the Plugins list and any other type the ycPlugins list (InstallGlobalConsumer).
     */
    public boolean isYc() {
        // Examples: enterType 0 gives false; the default 1, or 5, gives true.
        return enterType != 0;
    }

    /**
     * The channel of the running list: the Operator for Plugins, the first yc plugin for ycPlugins.
     */
    public String getChannel() {
        // Example: with operator "a" and otherOperator "b", enterType 0 returns "a" and the
        // default 1 returns "b". Either is "" when unset, never null.
        return isYc() ? otherOperator : operator;
    }

    @Override
    public String toString() {
        // Lists eleven values, the channel among them via getChannel; appKey and the remaining
        // fields never appear in this text.
        return "ProjectInfo{appId=" + appId + ", appTitle=" + appTitle + ", extraSign=" + extraSign
                + ", area=" + area + ", channel=" + getChannel() + ", enterType=" + enterType
                + ", plugins=" + plugins + ", ycPlugins=" + ycPlugins + ", proxyDomain=" + proxyDomain
                + ", languageName=" + languageName + ", sdkVersion=" + sdkVersion + "}";
    }
}
