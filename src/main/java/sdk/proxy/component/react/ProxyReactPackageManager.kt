/*
 * Registers the SDK's native modules and view managers with React Native. Each call builds fresh
 * instances for the React context it is given.
 */
package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.EventModule
import sdk.proxy.component.react.module.GetInformationModule
import sdk.proxy.component.react.module.HttpModule
import sdk.proxy.component.react.module.HwyToolModule
import sdk.proxy.component.react.widget.CustomRnClearEditText
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd
import sdk.proxy.component.react.widget.EditTextManager
import sdk.proxy.component.react.widget.NativeImageView
import sdk.proxy.component.react.widget.RCTImageCapInsetManager

/** The SDK's own native modules and views for its JS UI */
class ProxyReactPackageManager : ReactPackage {
    /**
     * Four modules, each built with the React context it belongs to; a new list is made for every
     * context the host creates.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        EventModule(reactContext),
        GetInformationModule(reactContext),
        HttpModule(reactContext),
        HwyToolModule(reactContext)
    )

    /**
     * The view managers take no context. Each call returns new instances, so no manager is shared
     * between React instances.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(
        EditTextManager(),
        CustomRnClearEditText(),
        CustomRnEditTextVisPwd(),
        NativeImageView(),
        RCTImageCapInsetManager()
    )
}
