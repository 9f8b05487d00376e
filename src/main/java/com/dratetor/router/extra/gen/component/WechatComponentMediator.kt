/*
 * Registers one WechatComponent with the extra name "share_weixin", under "share" rather than
 * "default". It lists one event, weChatShareResult, whose argument is a String named code.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.react.component.WechatComponent

val wechatComponent: WechatComponent by lazy {
    WechatComponent()
}

@Synchronized
fun initWechatComponent() {
    initComponent(wechatComponent, 0, "share_weixin")
    adjustComponent(wechatComponent, "share", "")
    initEvent("weChatShareResult;weChatShareResult;java.lang.String;0;DEFAULT;code;", wechatComponent)
}

@Synchronized
fun initAutowiredWechatComponent() {
    initAutowired("", wechatComponent, "")
}
