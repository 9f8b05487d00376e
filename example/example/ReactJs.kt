/*
 * Drives the running React Native instance from text commands: call invokes a named native
 * module's method with a JSON argument array, and view builds a view through a named view manager,
 * applies JSON props and prints what it shows. Both need a ReactHelperProtocol in the component
 * pool whose manager has a current context.
 */
package example

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JavaModuleWrapper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import java.lang.reflect.InvocationTargetException
import org.json.JSONObject

/**
 * The JS UI's part in the start: calls of native modules' @ReactMethods and views made by view
 * managers, on the running React Native instance.
 */
object ReactJs {
    /**
     * Rises by one per view made, so no tag is handed out twice.
     */
    private var nextTag = 1

    /**
     * Looked up on every read; null when the pool's component is absent or of another type.
     */
    private val instance: ReactInstanceManager?
        get() = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName)
                as? ReactHelperProtocol)?.reactInstanceManager as? ReactInstanceManager

    /** MODULE METHOD [JSON_ARGS] */
    fun call(line: String) {
        // limit = 3 keeps spaces inside the JSON: "M m [1, 2]" gives M, m and "[1, 2]".
        val parts = line.split(Regex("\\s+"), limit = 3)
        val module = instance?.currentReactContext?.getNativeModule(parts[0])
            ?: return println("js: no running module ${parts[0]}")
        // Only errors thrown by the called method are caught and printed here.
        try {
            JavaModuleWrapper.invoke(module, parts.getOrElse(1) { "" }, parts.getOrElse(2) { "[]" })
        } catch (e: InvocationTargetException) {
            println("js: ${parts[0]}.${parts.getOrElse(1) { "" }} threw ${e.targetException}")
        }
    }

    /** MANAGER JSON_PROPS */
    fun view(line: String, activity: Activity): View? {
        // limit = 2, so everything after the manager name is the props JSON.
        val parts = line.split(Regex("\\s+"), limit = 2)
        val rim = instance
        @Suppress("UNCHECKED_CAST")
        val manager = rim?.getViewManager(parts[0]) as? ViewManager<View, Any>
            ?: return null.also { println("view: no view manager ${parts[0]}") }
        // The cast throws when no React context is running.
        val context = ThemedReactContext(rim.currentReactContext as ReactApplicationContext, activity)
        val view = manager.createView(nextTag++, context)
        try {
            manager.updateProperties(view, JavaModuleWrapper.fromJson(JSONObject(parts.getOrElse(1) { "{}" })) as ReadableMap)
        } catch (e: InvocationTargetException) {
            println("view: ${parts[0]} prop threw ${e.targetException}")
        }
        println("view <- ${describe(view)}")
        return view
    }

    private fun describe(view: View): String {
        val state = mutableListOf("${view.javaClass.simpleName}#${view.id}")
        if (view.visibility != View.VISIBLE) state.add("hidden")
        if (view is TextView) {
            // The color prints as eight hex digits, e.g. opaque red -65536 gives #FFFF0000.
            state.add("text='${view.text}' hint='${view.hint ?: ""}' size=${view.textSize} color=#%08X".format(view.currentTextColor))
        }
        if (view is ImageView) state.add(if (view.drawable != null || view.background != null) "image shown" else "no image")
        // Children are described recursively inside brackets, e.g. "LinearLayout#-1 [TextView#-1
        // …]".
        if (view is ViewGroup) state.add((0 until view.childCount).joinToString(", ", "[", "]") { describe(view.getChildAt(it)) })
        return state.joinToString(" ")
    }
}
