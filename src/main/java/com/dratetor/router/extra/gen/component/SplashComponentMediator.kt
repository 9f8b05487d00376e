package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SplashComponent

val splashComponent: SplashComponent by lazy {
    SplashComponent()
}

@Synchronized
fun initSplashComponent() {
    initComponent(splashComponent, 0, "policy_splash")
    adjustComponent(splashComponent, "default", "")
    // The game's close and policy requests, the login hook that shows the policy again after a
    // logout, and the hook after init that reports the plugin's params.
    initEvent("u3dCloseSplash;u3dCloseSplash;;0;UI;;`doOpenPolicyPage;openPolicyPage;com.dratetor.router.utils.Params;0;UI;params;`event_open_policy_page;openPolicyPage;com.dratetor.router.utils.Params;0;UI;params;`doShowPrivacyPage;showPrivatePolicy;;0;DEFAULT;;`event_agree_show;showPrivatePolicy;;0;DEFAULT;;`before_doLogin;beforeLogin;;0;DEFAULT;;`after_doinit;afterInit;;0;DEFAULT;;", splashComponent)
}

@Synchronized
fun initAutowiredSplashComponent() {
    initAutowired("", splashComponent, "")
}
