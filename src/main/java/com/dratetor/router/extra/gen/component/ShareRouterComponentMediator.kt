/*
 * Lazily creates one ShareRouterComponent and registers it under android_bjmshare with the
 * shareParam argument and the share-router tag. It maps fourteen event records onto share,
 * mini-program and language handlers. Its autowiring call binds eleven protocol names to
 * ServiceComponent entries keyed by share ids; share_qq and share_sina are the ids registered by
 * the QQ and Sina mediators.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ShareRouterComponent

val shareRouterComponent: ShareRouterComponent by lazy {
    ShareRouterComponent()
}

@Synchronized
fun initShareRouterComponent() {
    initComponent(shareRouterComponent, 0, "android_bjmshare", "shareParam")
    // This is the only adjustComponent call here with a non-empty third argument.
    adjustComponent(shareRouterComponent, "default", "share-router")
    // Every record has a seventh field: free text for the two before_ records, a handler-like
    // label for most others, and nothing for doDirectJumpMiniProgram. The before_ records take a
    // java.lang.String named dataFromGame rather than Params. doTikTokShare and doTikTokTopicShare
    // share the handler ycDoDouyinShare.
    initEvent("before_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`before_event_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;拦截设置语言事件`doShare;ycDoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoShare`doTikTokShare;ycDoDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoDouyinShare`doTikTokTopicShare;ycDoDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoDouyinShare`doJumpMiniProgram;jumpMiniProgram;com.dratetor.router.utils.Params;0;DEFAULT;params;jumpwechatmini`event_jump_wx_mini_program_event;jumpMiniProgram;com.dratetor.router.utils.Params;0;DEFAULT;params;jumpwechatmini`doDirectJumpMiniProgram;doDirectJumpMiniProgram;com.dratetor.router.utils.Params;0;DEFAULT;params;`doKakaoShare;ycDoKakaoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoKakaoShare`doSystemShare;ycDoSystemShare;com.dratetor.router.utils.Params;0;DEFAULT;params;ycDoSystemShare`faceBookShare;faceBookShare;com.dratetor.router.utils.Params;0;DEFAULT;params;faceBookShare`twitterShare;twitterShare;com.dratetor.router.utils.Params;0;DEFAULT;params;twitterShare`event_share;cocos2dShare;com.dratetor.router.utils.Params;0;DEFAULT;params;event_share`event_set_extend;eventSetExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;event_set_extend", shareRouterComponent)
}

@Synchronized
fun initAutowiredShareRouterComponent() {
    // Both lists hold 22 entries. Each name appears twice, and the type list alternates
    // ServiceComponent with a share id, so entries line up by position: the third and fourth
    // entries, both qqShareProtocol, face ServiceComponent and share_qq.
    initAutowired("wxShareProtocol;wxShareProtocol;qqShareProtocol;qqShareProtocol;wbShareProtocol;wbShareProtocol;hwyShareProtocol;hwyShareProtocol;facebookProtocol;facebookProtocol;twitterProtocol;twitterProtocol;whatsAppProtocol;whatsAppProtocol;lineShareProtocol;lineShareProtocol;kakaoShareProtocol;kakaoShareProtocol;douyinShareProtocol;douyinShareProtocol;taptapShareProtocol;taptapShareProtocol", shareRouterComponent, "com.dratetor.router.component.ServiceComponent;share_weixin;com.dratetor.router.component.ServiceComponent;share_qq;com.dratetor.router.component.ServiceComponent;share_sina;com.dratetor.router.component.ServiceComponent;share_hwy;com.dratetor.router.component.ServiceComponent;share_facebook;com.dratetor.router.component.ServiceComponent;share_twitter;com.dratetor.router.component.ServiceComponent;share_whatsapp;com.dratetor.router.component.ServiceComponent;share_line;com.dratetor.router.component.ServiceComponent;share_kakao;com.dratetor.router.component.ServiceComponent;share_douyin;com.dratetor.router.component.ServiceComponent;share_taptap")
}
