/*
 * Builds one GetInformationComponent lazily, registers it with a 50-entry event table, and
 * autowires it with two components that have their own mediators in this package. The event table
 * lives in a private value at the end of the file. Setup and autowiring run in separate
 * synchronized functions that share the file's lock, and whichever runs first constructs the
 * instance.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.component.GetInformationComponent

val getInformationComponent: GetInformationComponent by lazy {
    GetInformationComponent()
}

@Synchronized
fun initGetInformationComponent() {
    initComponent(getInformationComponent, 0)
    adjustComponent(getInformationComponent, "default", "")
    initEvent(_eventsGetInformationComponent, getInformationComponent)
}

@Synchronized
fun initAutowiredGetInformationComponent() {
    // Names and types pair by position: eventManage with EventManageComponent and microTool with
    // MicroToolComponent.
    initAutowired("eventManage;microTool", getInformationComponent, "com.dratetor.router.component.EventManageComponent;sdk.proxy.component.MicroToolComponent")
}

/**
 * Entries are split by backticks, each with six semicolon-terminated fields: a key, a name equal
 * to it, a type, 0, DEFAULT, and a trailing field. The first 49 entries, from channelCode to
 * alreadyCreateRole, leave the type and trailing field empty; only enterGame gives
 * com.dratetor.router.utils.Params and params. Adding an entry means appending a backtick and six
 * such fields.
 */
private val _eventsGetInformationComponent = "channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`tinkeApkPath;tinkeApkPath;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`sdkUid;sdkUid;;0;DEFAULT;;`sdkAccountName;sdkAccountName;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`obbCountVal;obbCountVal;;0;DEFAULT;;`readyInitCrashReport;readyInitCrashReport;;0;DEFAULT;;`deviceAndroidID;deviceAndroidID;;0;DEFAULT;;`pkgAdPlatform;pkgAdPlatform;;0;DEFAULT;;`isFirstInstall;isFirstInstall;;0;DEFAULT;;`path;path;;0;DEFAULT;;`isMicroCloudApp;isMicroCloudApp;;0;DEFAULT;;`isFoldDisplay;isFoldDisplay;;0;DEFAULT;;`isTinkerVersion;isTinkerVersion;;0;DEFAULT;;`lastCloudServerId;lastCloudServerId;;0;DEFAULT;;`hwySdkToken;hwySdkToken;;0;DEFAULT;;`sdkParamsAppKey;sdkParamsAppKey;;0;DEFAULT;;`alreadyCreateRole;alreadyCreateRole;;0;DEFAULT;;`enterGame;enterGame;com.dratetor.router.utils.Params;0;DEFAULT;params;"
