/*
 * Exposes RCTImageCapInsetView to React Native under the JS name "RCTImageCapInset". The bridge
 * gets a new view from createViewInstance for each instance, and each change of the string prop
 * "source" goes to that view's setSource.
 */
package sdk.proxy.component.react.widget

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * Makes RCTImageCapInsetView for JS: its source prop names the drawable it shows.
 */
class RCTImageCapInsetManager : SimpleViewManager<RCTImageCapInsetView>() {

    override fun getName(): String = "RCTImageCapInset"

    override fun createViewInstance(context: ThemedReactContext): RCTImageCapInsetView = RCTImageCapInsetView(context)

    @ReactProp(name = "source")
    fun setSource(view: RCTImageCapInsetView, source: String) {
        view.setSource(source)
    }
}
