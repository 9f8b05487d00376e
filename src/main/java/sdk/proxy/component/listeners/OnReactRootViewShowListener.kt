package sdk.proxy.component.listeners

import com.facebook.react.ReactRootView

/** Shows the started React Native root view; the game's activity sets it on RnComponent */
fun interface OnReactRootViewShowListener {
    fun onReactRootViewShow(rootView: ReactRootView)
}
