package com.dratetor.react.component.screenshot.kt.core

import android.provider.MediaStore

/** The media store's columns the observer reads of the newest image */
val MEDIA_PROJECTIONS = arrayOf(
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.DATE_TAKEN,
    MediaStore.Images.ImageColumns.WIDTH,
    MediaStore.Images.ImageColumns.HEIGHT
)

/** Words a screenshot's path holds, in the names phones give screenshots */
val SCREEN_SHOT_KEYWORDS = arrayOf(
    "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture",
    "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
)
