package example

import android.app.Activity
import bjm.fastjson.JSON

/**
 * The engine's script bridge (Unity's AndroidJavaClass.CallStatic): calls a static Java method by
 * class and method name with a JSON array of arguments and prints what it returns. An argument
 * whose parameter is a Context or Activity is the game's activity (write "activity" for it); an
 * Object parameter takes the JSON value as it is.
 */
object StaticCall {
    fun call(rest: String, activity: Activity) {
        val parts = rest.split(Regex("\\s+"), limit = 3)
        val args = JSON.parseArray(parts.getOrElse(2) { "[]" })
        val method = Class.forName(parts[0]).methods.first {
            it.name == parts[1] && it.parameterCount == args.size && java.lang.reflect.Modifier.isStatic(it.modifiers)
        }
        method.isAccessible = true // the bridge, like JNI, also reaches package-private classes
        val values = method.parameterTypes.mapIndexed { i, type ->
            when {
                type == Any::class.java -> args[i]
                type.isInstance(activity) -> activity
                type == Int::class.javaPrimitiveType -> args.getIntValue(i)
                type == Long::class.javaPrimitiveType -> args.getLongValue(i)
                type == Float::class.javaPrimitiveType -> args.getFloatValue(i)
                type == Double::class.javaPrimitiveType -> args.getDoubleValue(i)
                type == Boolean::class.javaPrimitiveType -> args.getBooleanValue(i)
                else -> args.getString(i)
            }
        }
        val result = method.invoke(null, *values.toTypedArray())
        println("value <- ${parts[0]}.${parts[1]} = " + ((result as? ByteArray)?.contentToString() ?: result))
    }
}
