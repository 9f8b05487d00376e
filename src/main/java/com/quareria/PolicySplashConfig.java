/*
 * A plain mutable bean of the settings PolicySplashSDK and its modules read. Its strings start as
 * "" and its image list as an empty list, so a value left unset is empty unless a setter passes
 * null. PolicySplashSDK reads polciySwitch to decide whether the policy runs before the splash.
 * SplashModule reads typeEnum, imageList, imageSplashDelay, videoName and splashTimeout to run the
 * splash.
 */
package com.quareria;

import java.util.ArrayList;
import java.util.List;

/**
 * What PolicySplashSDK runs with: the policy's address, language, channel and look, and the splash
 * to show after it.
 */
public class PolicySplashConfig {
    private String language = "";
    private String channelName = "";
    private String sdkVersion = "";
    private String policyUrl = "";
    private String policyBackgroundImageName = "";
    /** The colour of the policy names in the dialog's text */
    private int policyTextColor = 0xFF2F7BF6;
    /** Seconds the splash video may take */
    private int splashTimeout;
    /** Milliseconds each splash image stays */
    private long imageSplashDelay;
    private boolean microCloudPackage;
    private boolean yybMicroPackaging;
    private boolean yybMicroCloudPackaging;
    /**
     * True by default, so the policy step runs unless a caller turns it off. When it is off,
     * PolicySplashSDK.start reports an empty JSON result and goes straight to the splash.
     */
    private boolean polciySwitch = true;
    /**
     * IMAGE by default, which shows only the images. VIDEO skips the images, and ALL plays the
     * video after the last image.
     */
    private SplashTypeEnum typeEnum = SplashTypeEnum.IMAGE;
    private String videoName = "";
    /**
     * Names of drawable resources, shown in list order; an empty list skips the image stage
     * entirely.
     */
    private List<String> imageList = new ArrayList<>();

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getPolicyBackgroundImageName() {
        return policyBackgroundImageName;
    }

    public void setPolicyBackgroundImageName(String policyBackgroundImageName) {
        this.policyBackgroundImageName = policyBackgroundImageName;
    }

    /**
     * Has no setter, so the field keeps the value from its initializer.
     */
    public int getPolicyTextColor() {
        return policyTextColor;
    }

    /**
     * In seconds; SplashModule multiplies it by 1000L, so 5 gives a 5000 ms limit. At the default
     * of 0, the timeout is posted with no delay as soon as the video starts.
     */
    public int getSplashTimeout() {
        return splashTimeout;
    }

    public void setSplashTimeout(int splashTimeout) {
        this.splashTimeout = splashTimeout;
    }

    /**
     * At the default of 0, each image is posted to be replaced on the next pass of the main loop.
     */
    public long getImageSplashDelay() {
        return imageSplashDelay;
    }

    public void setImageSplashDelay(long imageSplashDelay) {
        this.imageSplashDelay = imageSplashDelay;
    }

    public boolean isMicroCloudPackage() {
        return microCloudPackage;
    }

    /** The same as isMicroCloudPackage, for Kotlin's property syntax */
    public boolean getMicroCloudPackage() {
        return microCloudPackage;
    }

    public void setMicroCloudPackage(boolean microCloudPackage) {
        this.microCloudPackage = microCloudPackage;
    }

    public boolean getYybMicroPackaging() {
        return yybMicroPackaging;
    }

    public void setYybMicroPackaging(boolean yybMicroPackaging) {
        this.yybMicroPackaging = yybMicroPackaging;
    }

    public boolean isYybMicroCloudPackaging() {
        return yybMicroCloudPackaging;
    }

    /** The same as isYybMicroCloudPackaging, for Kotlin's property syntax */
    public boolean getYybMicroCloudPackaging() {
        return yybMicroCloudPackaging;
    }

    public void setYybMicroCloudPackaging(boolean yybMicroCloudPackaging) {
        this.yybMicroCloudPackaging = yybMicroCloudPackaging;
    }

    /** Whether the policy is shown before the splash */
    public boolean isPolciySwitch() {
        return polciySwitch;
    }

    public void setPolciySwitch(boolean polciySwitch) {
        this.polciySwitch = polciySwitch;
    }

    public SplashTypeEnum getTypeEnum() {
        return typeEnum;
    }

    /**
     * A null type behaves like IMAGE in SplashModule, because null matches neither VIDEO nor ALL.
     */
    public void setTypeEnum(SplashTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Returns the stored list itself, so adding to it changes what a later splash shows.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * A null list is allowed; SplashModule then goes past the images at once, as it does for an
     * empty list.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
