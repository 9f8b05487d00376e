/*
 * Finds methods by name through reflection, either by matching the arguments against parameter
 * types or by using the types given. It also resolves resource ids in the app's package;
 * getIdentifier returns 0 when there is no such name.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import kotlin.reflect.KClass
import sdk.proxy.protocol.ReflectToolProtocol

/**
 * Calls methods of classes the SDK does not link against, and finds resource ids by name.
 */
class ReflectToolComponent : ServiceComponent(), ReflectToolProtocol {

    /**
     * Takes the first public method whose name, arity and argument types fit, and a null argument
     * fits any type. No match throws NoSuchElementException, and because the receiver is null, an
     * instance method throws NullPointerException.
     */
    override fun invoke(className: String, methodName: String, args: Array<out Any?>): Any? {
        val method = Class.forName(className).methods.first { m ->
            m.name == methodName && m.parameterTypes.size == args.size &&
                m.parameterTypes.indices.all { args[it] == null || box(m.parameterTypes[it]).isInstance(args[it]) }
        }
        return method.invoke(null, *args)
    }

    override fun invoke(className: String, methodName: String, classes: Array<KClass<*>>, args: Array<out Any?>): Any? =
        invoke(className, methodName, null, classes, args)

    override fun invoke(className: String, methodName: String, receiver: Any?, classes: Array<KClass<*>>, args: Array<out Any?>): Any? {
        val method = Class.forName(className).getMethod(methodName, *classes.map { it.java }.toTypedArray())
        method.isAccessible = true
        return method.invoke(receiver, *args)
    }

    override fun getDrawableId(name: String): Int = context.resources.getIdentifier(name, "drawable", context.packageName)

    override fun getStringId(name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)

    /**
     * Maps primitives to their wrappers, so an Integer argument fits an int parameter.
     */
    private fun box(type: Class<*>): Class<*> = type.kotlin.javaObjectType
}
