package com.dratetor.react.component.screenshot.kt.core

/** Told of each screenshot ScreenShotObserver finds, or why the newest image is not one */
interface OnScreenShotListener {
    fun onScreenShot(path: String)

    fun onReceiveScreenShotFailure(msg: String)
}
