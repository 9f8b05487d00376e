package com.gf.mkcncn.hwyad.hwy.wxapi;

import com.ycsdk.share.newactivity.WxCallbackActivity;

/**
 * 微信分享交互回调类
 */
public class WXEntryActivity extends WxCallbackActivity {
}
