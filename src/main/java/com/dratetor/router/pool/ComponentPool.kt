package com.dratetor.router.pool

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent

/**
 * Every registered component, in priority order, found by its class name, by the name of each
 * interface it implements, or by a title.
 */
class ComponentPool private constructor() {

    private val components = mutableListOf<BaseComponent<*>>()

    @Synchronized
    internal fun register(component: BaseComponent<*>) {
        if (components.contains(component)) return
        // Stable: among equal weights the first registered stays first.
        val index = components.indexOfFirst { it.priority < component.priority }
        if (index < 0) components.add(component) else components.add(index, component)
        interfacesOf(component.javaClass).forEach { name ->
            if (!component.protocols.contains(name)) component.protocols.add(name)
        }
    }

    private fun interfacesOf(type: Class<*>?): Set<String> {
        val names = linkedSetOf<String>()
        var c = type
        while (c != null) {
            c.interfaces.forEach { i ->
                i.canonicalName?.let { names.add(it) }
                names.addAll(interfacesOf(i))
            }
            c = c.superclass
        }
        return names
    }

    /** The first component by priority under that class, protocol or title; null when none */
    @Synchronized
    fun getComponent(name: String?): Any? {
        name ?: return null
        return components.firstOrNull {
            it.javaClass.canonicalName == name || it.protocols.contains(name) || it.titles.contains(name)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmName("getComponentAs")
    fun <T> getComponent(name: String?): T? = getComponent(name) as? T

    fun getComponentByTitle(title: String?): BaseComponent<*>? = getComponent(title) as? BaseComponent<*>

    @Synchronized
    fun getAllComponents(): List<BaseComponent<*>> = components.toList()

    val serviceComponents: List<ServiceComponent>
        get() = getAllComponents().filterIsInstance<ServiceComponent>()

    /** The channel of the running plugin list */
    val channelComponent: ChannelServiceComponent?
        @JvmName("channelComponent")
        get() = getAllComponents().firstOrNull { it is ChannelServiceComponent } as? ChannelServiceComponent

    fun getChannelComponent(): ChannelServiceComponent? = channelComponent

    companion object {
        @JvmField
        val instance = ComponentPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
