/*
 * Registers the code-push native module with React Native. Each createNativeModules call builds a
 * new CodePushModule for the given context, and the package supplies no view managers.
 */
package sdk.proxy.module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The code-push bundle's native module, CodePushModule */
class CodepushReactPackageManager : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(CodePushModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
