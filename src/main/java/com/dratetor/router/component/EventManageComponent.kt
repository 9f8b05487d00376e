package com.dratetor.router.component

/**
 * Manages the game's events for the native (non-RN) UI; RnComponent switches it off in RN mode.
 * It keeps how the current account signed in.
 */
class EventManageComponent : ExtendServiceComponent() {
    /** How the current account signed in, "" before a sign-in */
    private var loginType = ""

    fun getLoginType(): String = loginType
}
