package com.dratetor.react.component;

import androidx.core.content.FileProvider;

/** Serves the files shared to QQ under its own authority */
public class QQShareProvider extends FileProvider {
}
