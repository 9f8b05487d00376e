package sdk.proxy.component

import android.content.Context
import com.dratetor.router.component.ServiceComponent

/**
 * The micro-client tool of a cloud package: the device values that the micro client handed over,
 * kept in their own preferences file, by which a cloud run answers the game.
 */
class MicroToolComponent : ServiceComponent() {

    /** The value the micro client stored under key, null when it stored none */
    fun getLocalSpValue(key: String): String? =
        application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null)

    companion object {
        const val SP_NAME = "micro_tool"
    }
}
