/*
 * Reads the orientation and the size from the component context's current resources.
 */
package sdk.proxy.component

import android.content.res.Configuration
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ScreenToolProtocol

/**
 * The screen the game shows on.
 */
class ScreenToolComponent : ServiceComponent(), ScreenToolProtocol {

    override fun screenOrientation(): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Width and height in pixels joined by "*", e.g. "1080*2340"; both follow the current
     * orientation.
     */
    override fun getScreen(): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
