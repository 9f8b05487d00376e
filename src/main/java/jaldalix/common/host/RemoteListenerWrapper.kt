package jaldalix.common.host

import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.library.luffy.core.RemoteConfigListener

/**
 * A remote-config listener and the thread it wants to hear on: the main one, or the writer's.
 */
class RemoteListenerWrapper(private val listener: RemoteConfigListener?, private val callbackOnMain: Boolean) {
    fun onUpdate(key: String, value: String?) {
        val listener = listener ?: return
        if (callbackOnMain && Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { listener.onUpdate(key, value) }
        } else {
            listener.onUpdate(key, value)
        }
    }
}
