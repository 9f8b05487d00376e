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
    private fun reload(mUri: String) {


        var backgroundResId: Int? = null


        // A cached entry holding null is removed, so the name is looked up again below.
        if (getImageCache().has(mUri)) {
            backgroundResId = getImageCache().get(mUri)

            if (null == backgroundResId) {
                getImageCache().remove(mUri)
            }
        }

        if (null == backgroundResId) {
            backgroundResId = getResourceDrawableId(mUri)
            // A 0 from a failed lookup is cached as well, and setBackgroundResource(0) clears the
            // background.
            getImageCache().put(mUri, backgroundResId)
        }

        setBackgroundResource(backgroundResId)
    }

    private fun getResourceDrawableId(aName: String): Int {
        if (aName.length == 0) return 0
        // Lower-cases the name and turns hyphens into underscores, so "Btn-Close" is looked up as
        // "btn_close"; an empty name gives 0.
        val name = aName.lowercase(Locale.getDefault()).replace("-", "_")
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
