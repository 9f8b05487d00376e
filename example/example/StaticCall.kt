package example

import android.app.Activity
import com.alibaba.fastjson.JSON

/**
 * The engine's script bridge (Unity's AndroidJavaClass.CallStatic): calls a static Java method by
 * class and method name with a JSON array of arguments and prints what it returns. An argument
 * whose parameter is a Context or Activity is the game's activity (write "activity" for it); an
 * Object parameter takes the JSON value as it is, a Map one a JSON object's entries. A Kotlin
 * object's methods are called on its INSTANCE, a singleton's on its getInstance().
 */
object StaticCall {
    fun call(rest: String, activity: Activity) {
        val parts = rest.split(Regex("\\s+"), limit = 3)
        val args = JSON.parseArray(parts.getOrElse(2) { "[]" })
        val type = Class.forName(parts[0])
        // a Kotlin object's method is called on its INSTANCE, as a script reaches it through that field
        val receiver = runCatching { type.getField("INSTANCE").get(null) }.getOrNull()
            ?: runCatching { type.getMethod("getInstance").invoke(null) }.getOrNull()
        val method = type.methods.first {
            it.name == parts[1] && it.parameterCount == args.size && (receiver != null || java.lang.reflect.Modifier.isStatic(it.modifiers))
        }
        method.isAccessible = true // the bridge, like JNI, also reaches package-private classes
        val values = method.parameterTypes.mapIndexed { i, type ->
            when {
                type == Any::class.java -> args[i]
                Map::class.java.isAssignableFrom(type) -> args.getJSONObject(i).mapValues { it.value?.toString() }
                type.isInstance(activity) -> activity
                type == Int::class.javaPrimitiveType -> args.getIntValue(i)
                type == Long::class.javaPrimitiveType -> args.getLongValue(i)
                type == Float::class.javaPrimitiveType -> args.getFloatValue(i)
                type == Double::class.javaPrimitiveType -> args.getDoubleValue(i)
                type == Boolean::class.javaPrimitiveType -> args.getBooleanValue(i)
                else -> args.getString(i)
            }
        }
        val result = method.invoke(if (java.lang.reflect.Modifier.isStatic(method.modifiers)) null else receiver, *values.toTypedArray())
        println("value <- ${parts[0]}.${parts[1]} = " + ((result as? ByteArray)?.contentToString() ?: result))
    }
}
