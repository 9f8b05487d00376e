/*
 * Builds one DataStationComponent on first use and registers it with the router.
 * initDataStationComponent passes it through component setup, adjustment and a table of eight
 * event records. initAutowiredDataStationComponent then makes an autowiring call with empty name
 * and type lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DataStationComponent

val dataStationComponent: DataStationComponent by lazy {
    DataStationComponent()
}

@Synchronized
fun initDataStationComponent() {
    initComponent(dataStationComponent, 0)
    adjustComponent(dataStationComponent, "default", "")
    // Records are split by backticks and fields by semicolons. Four handlers each get two event
    // names: for example, doOpenDataStation and event_open_hwy_browser both name openHwyBrowser
    // with a Params argument.
    initEvent("doStartDataStationAuth;startDataStationAuth;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_start_data_station_auth;startDataStationAuth;com.dratetor.router.utils.Params;0;DEFAULT;params;`doStopDataStationAuth;stopDataStationAuth;;0;DEFAULT;;`event_stop_data_station_auth;stopDataStationAuth;;0;DEFAULT;;`doOpenDataStation;openHwyBrowser;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_open_hwy_browser;openHwyBrowser;com.dratetor.router.utils.Params;0;DEFAULT;params;`setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;", dataStationComponent)
}

@Synchronized
fun initAutowiredDataStationComponent() {
    initAutowired("", dataStationComponent, "")
}
