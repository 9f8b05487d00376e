package example

import android.app.Activity
import bjm.fastjson.JSON

/**
 * The engine's script bridge (Unity's AndroidJavaClass.CallStatic): calls a static Java method by
 * class and method name with a JSON array of arguments and prints what it returns. An argument
 * whose parameter is a Context or Activity is the game's activity (write "activity" for it).
 */
object StaticCall {
    fun call(rest: String, activity: Activity) {
        val parts = rest.split(Regex("\\s+"), limit = 3)
        val args = JSON.parseArray(parts.getOrElse(2) { "[]" })
        val method = Class.forName(parts[0]).methods.first {
            it.name == parts[1] && it.parameterCount == args.size && java.lang.reflect.Modifier.isStatic(it.modifiers)
        }
        val values = method.parameterTypes.mapIndexed { i, type ->
            when {
                type.isInstance(activity) -> activity
                type == Int::class.javaPrimitiveType -> args.getIntValue(i)
                type == Long::class.javaPrimitiveType -> args.getLongValue(i)
                type == Float::class.javaPrimitiveType -> args.getFloatValue(i)
                type == Double::class.javaPrimitiveType -> args.getDoubleValue(i)
                type == Boolean::class.javaPrimitiveType -> args.getBooleanValue(i)
                else -> args.getString(i)
            }
        }
        println("value <- ${parts[0]}.${parts[1]} = " + method.invoke(null, *values.toTypedArray()))
    }
}
