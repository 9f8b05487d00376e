package com.dratetor.react.component;

import androidx.core.content.FileProvider;

/** Serves the files shared to WeChat under its own authority */
public class WechatShareProvider extends FileProvider {
}
