package sdk.proxy.protocol

import kotlin.reflect.KClass

/**
 * Calls into classes the SDK does not link against (the game engine's), and resource ids by name.
 */
interface ReflectToolProtocol {
    /** Calls a static method, the parameter types taken from the arguments */
    fun invoke(className: String, methodName: String, args: Array<out Any?>): Any?

    /** Calls a static method with the given parameter types */
    fun invoke(className: String, methodName: String, classes: Array<KClass<*>>, args: Array<out Any?>): Any?

    /** Calls a method of receiver with the given parameter types */
    fun invoke(className: String, methodName: String, receiver: Any?, classes: Array<KClass<*>>, args: Array<out Any?>): Any?

    fun getDrawableId(name: String): Int

    fun getStringId(name: String): Int
}
