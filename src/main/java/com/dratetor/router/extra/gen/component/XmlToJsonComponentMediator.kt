/*
 * Builds one XmlToJsonComponent on first access and registers it under "default" with an empty
 * event list. Its two functions share this file's lock, so they never run at once.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.XmlToJsonComponent

val xmlToJsonComponent: XmlToJsonComponent by lazy {
    XmlToJsonComponent()
}

@Synchronized
fun initXmlToJsonComponent() {
    initComponent(xmlToJsonComponent, 0)
    adjustComponent(xmlToJsonComponent, "default", "")
    initEvent("", xmlToJsonComponent)
}

@Synchronized
fun initAutowiredXmlToJsonComponent() {
    initAutowired("", xmlToJsonComponent, "")
}
