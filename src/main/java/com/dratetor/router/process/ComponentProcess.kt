/*
 * What the generated Mediators and the modules call to register components, their events and the
 * fields they wire.
 */
package com.dratetor.router.process

import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import java.lang.reflect.Method

private const val TAG = "ComponentProcess"

/**
 * Registers a component under its titles; the weight orders it in the pool and in lifecycle calls.
 */
fun initComponent(component: BaseComponent<*>, priority: Int, vararg titles: String) {
    component.priority = priority
    titles.forEach { component.addTitle(it) }
    ComponentPool.getInstance().register(component)
}

fun adjustComponent(component: BaseComponent<*>, group: String, businessSide: String) {
    component.group = group
    component.businessSide = businessSide
}

/**
 * Registers the component's events: records joined by "`", each
 * eventName;method;paramTypes;priority;ThreadMode;paramNames;description.
 */
fun initEvent(events: String, component: BaseComponent<*>) {
    val title = component.javaClass.canonicalName ?: return
    events.split("`").filter { it.isNotBlank() }.forEach { record ->
        val fields = record.split(";")
        val eventName = fields[0]
        val types = fields.getOrElse(2) { "" }
        val method = findMethod(component.javaClass, fields.getOrElse(1) { "" }, types)
        if (eventName.isEmpty() || method == null) {
            Debugger.info("initEvent skips $record", TAG)
            return@forEach
        }
        val threadMode = runCatching { ThreadMode.valueOf(fields.getOrElse(4) { "" }) }.getOrDefault(ThreadMode.DEFAULT)
        EventMethodPool.getInstance().add(
            eventName, ComponentEvent(
                eventName, title, method, types, fields.getOrElse(5) { "" },
                fields.getOrElse(3) { "0" }.toIntOrNull() ?: 0, threadMode, fields.getOrElse(6) { "" }
            )
        )
    }
}

private fun findMethod(type: Class<*>, name: String, types: String): Method? {
    val names = types.split(",").filter { it.isNotEmpty() }
    val method = try {
        type.getMethod(name, *names.map { Class.forName(it) }.toTypedArray())
    } catch (e: Exception) {
        generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredMethods.asSequence() }
            .firstOrNull { it.name == name && it.parameterTypes.size == names.size }
    }
    method?.isAccessible = true
    return method
}

/**
 * Sets each named field of target to the component under the paired key (class, protocol or
 * title); both lists are ";"-separated and paired by position. A field is set only by a value of
 * its type.
 */
fun initAutowired(fieldNames: String, target: Any, keys: String) {
    val names = fieldNames.split(";")
    val values = keys.split(";")
    names.forEachIndexed { i, name ->
        if (name.isEmpty() || i >= values.size) return@forEachIndexed
        val field = findField(target.javaClass, name) ?: return@forEachIndexed
        val value = ComponentPool.getInstance().getComponent(values[i]) ?: return@forEachIndexed
        if (field.type.isInstance(value)) field.set(target, value)
    }
}

private fun findField(type: Class<*>, name: String) =
    generateSequence<Class<*>>(type) { it.superclass }
        .mapNotNull { c -> c.declaredFields.firstOrNull { it.name == name } }
        .firstOrNull()?.apply { isAccessible = true }

/**
 * Fills each null field of target, whose type is an interface or a component, with the
 * component registered under that type's name, else under the title the field's name gives
 * (gdtComponent: "gdt").
 */
fun inject(target: Any) {
    generateSequence<Class<*>>(target.javaClass) { it.superclass }
        .takeWhile { !(it.name.startsWith("java.") || it.name.startsWith("android.") || it.name.startsWith("com.dratetor.router.component.")) }
        .flatMap { it.declaredFields.asSequence() }
        .filter { it.type.isInterface || BaseComponent::class.java.isAssignableFrom(it.type) }
        .forEach { field ->
            field.isAccessible = true
            if (field.get(target) != null) return@forEach
            val value = ComponentPool.getInstance().getComponent(field.type.canonicalName)
                ?: ComponentPool.getInstance().getComponent(field.name.removeSuffix("Component"))
            if (field.type.isInstance(value)) field.set(target, value)
        }
}

@JvmName("injectReceiver")
fun Any.inject() = inject(this)
