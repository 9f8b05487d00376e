/*
 * Supplies the application context from FrameworkInit.app as a function, so it can serve as a lazy
 * initializer.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit

internal object ContextProvider : () -> Context {
    override fun invoke()= FrameworkInit.app.applicationContext
}
