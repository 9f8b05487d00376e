/*
 * Builds one RnGetInformationComponent lazily, registers it with a 36-entry event table, and
 * autowires one channel tool protocol. Its initComponent call passes the component's class name as
 * a third argument.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnGetInformationComponent

val rnGetInformationComponent: RnGetInformationComponent by lazy {
    RnGetInformationComponent()
}

@Synchronized
fun initRnGetInformationComponent() {
    // The third argument is the fully qualified name of the very class built by the lazy delegate
    // above.
    initComponent(rnGetInformationComponent, 0, "sdk.proxy.component.RnGetInformationComponent")
    adjustComponent(rnGetInformationComponent, "default", "")
    initEvent(_eventsRnGetInformationComponent, rnGetInformationComponent)
}

@Synchronized
fun initAutowiredRnGetInformationComponent() {
    // The single name channelToolProtocol pairs with the single type
    // sdk.proxy.protocol.ChannelToolProtocol.
    initAutowired("channelToolProtocol", rnGetInformationComponent, "sdk.proxy.protocol.ChannelToolProtocol")
}

/**
 * Same six-field, backtick-separated layout as the GetInformationComponent table; 33 entries from
 * channelCode to areaInfo have an empty type and last field, and the final three, setDeviceId,
 * setOmCode and setAdCode, take java.lang.String with deviceId, omCode or adCode.
 */
private val _eventsRnGetInformationComponent = "channelCode;channelCode;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`setDeviceId;setDeviceId;java.lang.String;0;DEFAULT;deviceId;`setOmCode;setOmCode;java.lang.String;0;DEFAULT;omCode;`setAdCode;setAdCode;java.lang.String;0;DEFAULT;adCode;"
