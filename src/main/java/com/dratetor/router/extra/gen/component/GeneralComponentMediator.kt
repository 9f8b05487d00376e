/*
 * Lazily creates one GeneralComponent and registers it with nine event records covering browser,
 * app exit and launch, persistence, screen capture and file upload. Its autowiring call uses empty
 * lists. Both functions are @Synchronized on this file's own facade class, so they exclude each
 * other but not the functions in sibling mediator files.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.GeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val generalComponent: GeneralComponent by lazy {
    GeneralComponent()
}

@Synchronized
fun initGeneralComponent() {
    initComponent(generalComponent, 0)
    adjustComponent(generalComponent, "default", "")
    // Only the two openBrowser records use UI in the fifth field; every other record here uses
    // DEFAULT.
    initEvent("doOpenBrowser;openBrowser;com.dratetor.router.utils.Params;0;UI;params;`event_open_browser_url;openBrowser;com.dratetor.router.utils.Params;0;UI;params;`doSimulator;doSimulator;;0;DEFAULT;;`doExitApp;doExitApp;;0;DEFAULT;;`doLaunchApp;doLaunchApp;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPersistentData;doPersistentData;com.dratetor.router.utils.Params;0;DEFAULT;params;`doGetFtJumpAppParams;doGetFtJumpAppParams;com.dratetor.router.utils.Params;0;DEFAULT;params;`doScreenCapture;doScreenCapture;com.dratetor.router.utils.Params;0;DEFAULT;params;`doUploadFile;doUploadFile;com.dratetor.router.utils.Params;0;DEFAULT;params;", generalComponent)
}

@Synchronized
fun initAutowiredGeneralComponent() {
    initAutowired("", generalComponent, "")
}
