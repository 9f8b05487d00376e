package com.dratetor.react.component;

import androidx.core.content.FileProvider;

/** Serves the files shared to Weibo under its own authority */
public class WeiboShareProvider extends FileProvider {
}
