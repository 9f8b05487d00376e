/*
 * Exposes a plain ImageView to React Native as "NativeImageView", whose imageResource prop names a
 * drawable that ToolHelper's reflectTool resolves to a resource id.
 */
package sdk.proxy.component.react.widget

import android.widget.ImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dratetor.router.helper.ToolHelper

class NativeImageView : SimpleViewManager<ImageView>() {
    override fun createViewInstance(context: ThemedReactContext): ImageView {
        return ImageView(context)
    }

    override fun getName(): String {
        return "NativeImageView"
    }

    @ReactProp(name = "imageResource")
    fun setImageResource(imageView: ImageView, imageName: String) {
        // If reflectTool() or getDrawableId gives null, the method returns and the current image
        // stays.
        val resId = ToolHelper.reflectTool()?.getDrawableId(imageName) ?: return
        imageView.setImageResource(resId)
    }
}
