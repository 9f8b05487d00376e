package com.dratetor.router.helper

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.runBlocking

/**
 * Finds components, and runs the activity's creation on them once a splash has finished.
 */
object ComponentHelper {

    @JvmStatic
    fun getComponentByTitle(title: String): BaseComponent<*>? =
        ComponentPool.getInstance().getComponentByTitle(title)

    inline fun <reified T> component(): T? =
        ComponentPool.getInstance().getComponent(T::class.java.canonicalName) as? T

    /** beforeOnCreate on every filtered component but the splash, which ran it already */
    @JvmStatic
    fun dispatchBeforeOnCreateUnlessSplash() {
        Proxyer.getInstance().dispatchBeforeOnCreate(false)
    }

    /** onCreate on every filtered component but the splash */
    @JvmStatic
    fun dispatchOnCreateUnlessSplash() {
        Proxyer.getInstance().dispatchOnCreate(false)
    }

    /** The components that get lifecycle calls: the service components the global filter lets through, in pool order */
    @JvmStatic
    fun filteredServiceComponents(): List<ServiceComponent> = runBlocking {
        ComponentPool.getInstance().serviceComponents.filter { ProxyPool.getInstance().globalFilter(it) }
    }
}
