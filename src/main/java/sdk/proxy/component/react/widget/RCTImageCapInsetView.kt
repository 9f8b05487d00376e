/*
 * An ImageView whose source is a drawable name. setSource resolves the name to a resource id,
 * first through the shared RCTImageCache and otherwise by a resources lookup, then sets that id as
 * the view's background.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.widget.ImageView
import java.util.Locale

class RCTImageCapInsetView(context: Context) : ImageView(context) {

    fun setSource(uri: String) {
        reload(uri)
    }


    // Resolves the drawable for the name, caching the looked-up id
    private fun reload(uri: String) {


        var backgroundResId: Int? = null


        // A cached entry holding null is removed, so the name is looked up again below.
        if (getImageCache().has(uri)) {
            backgroundResId = getImageCache().get(uri)

            if (null == backgroundResId) {
                getImageCache().remove(uri)
            }
        }

        if (null == backgroundResId) {
            backgroundResId = getResourceDrawableId(uri)
            // A 0 from a failed lookup is cached as well, and setBackgroundResource(0) clears the
            // background.
            getImageCache().put(uri, backgroundResId)
        }

        setBackgroundResource(backgroundResId)
    }

    private fun getResourceDrawableId(sourceName: String): Int {
        if (sourceName.length == 0) return 0
        // Lower-cases the name and turns hyphens into underscores, so "Btn-Close" is looked up as
        // "btn_close"; an empty name gives 0.
        val name = sourceName.lowercase(Locale.getDefault()).replace("-", "_")
        return resources.getIdentifier(
            name,
            "drawable",
            context.packageName
        )
    }

    private fun getImageCache(): RCTImageCache {
        return  RCTImageCache.INSTANCE
    }

}
