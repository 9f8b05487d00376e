/*
 * Lazily creates one RtVoiceCollectComponent, registers it under realvoice and gives it five room
 * and audio event records; autowiring uses empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RtVoiceCollectComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rtVoiceCollectComponent: RtVoiceCollectComponent by lazy {
    RtVoiceCollectComponent()
}

@Synchronized
fun initRtVoiceCollectComponent() {
    initComponent(rtVoiceCollectComponent, 0, "realvoice")
    adjustComponent(rtVoiceCollectComponent, "default", "")
    // doExitRoom has empty type and name fields, unlike the other four records, which name Params
    // as params.
    initEvent("doEnterRoom;doEnterRoom;com.dratetor.router.utils.Params;0;DEFAULT;params;`doExitRoom;doExitRoom;;0;DEFAULT;;`doEnableMic;doEnableMic;com.dratetor.router.utils.Params;0;DEFAULT;params;`doEnableSpeaker;doEnableSpeaker;com.dratetor.router.utils.Params;0;DEFAULT;params;`doTestRTVoice;doTestRTVoice;com.dratetor.router.utils.Params;0;DEFAULT;params;", rtVoiceCollectComponent)
}

@Synchronized
fun initAutowiredRtVoiceCollectComponent() {
    initAutowired("", rtVoiceCollectComponent, "")
}
