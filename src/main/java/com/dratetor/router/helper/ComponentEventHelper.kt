/*
 * Routes a named event to every method registered for it in EventMethodPool and invokes each one
 * by reflection on its owning component. eventHandler resolves each registration's component,
 * picks a thread from its ThreadMode and returns the first non-empty synchronous result. runEvent
 * does the invocation, shaping arguments from the declared parameter types. All entry points lock
 * the companion object, so a launched runEvent waits until the dispatching call releases that
 * lock.
 */
package com.dratetor.router.helper

import android.os.Looper
import com.dratetor.event.task.ExecRunnable
import com.dratetor.router.core.Util
import com.dratetor.router.annotation.model.ThreadMode
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentEvent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 获取组件中的事件后调用
 */
class ComponentEventHelper {

    companion object {
        private const val SEPARATOR = ","
        private const val TAG = "ComponentEventHelper"
        /** The game's events that carry its role, in whole or in part */
        private val ROLE_EVENTS = listOf("enterGame", "createRole", "levelChange")
        /**
         * Keys are the event name plus the launch time in milliseconds; each coroutine removes its
         * own entry once runEvent returns.
         */
        internal val jobs : MutableMap<String, Job> = ConcurrentHashMap()

        @Synchronized
        fun eventHandler(eventName : String, params : Any?) : Any {
            Debugger.info("eventHandler eventName = $eventName, params = $params", TAG)
            // the role keys the event carries fill the role before the components get it
            if (params is Params && eventName in ROLE_EVENTS) ProxyPool.instance.roleInfo.apply {
                params.get(Util.PROXY_ROLE_ID)?.let { id = it.toString() }
                params.get("roleName")?.let { name = it.toString() }
                params.get(Util.PROXY_SERVER_ID)?.let { serverId = it.toString() }
                params.get(Util.PROXY_SERVER_NAME)?.let { serverName = it.toString() }
            }
            val componentEvents = EventMethodPool.instance.getEvents(eventName)
            componentEvents ?: return ""
            componentEvents.forEach { event ->
                try {
                    val componentByTitle = ComponentPool.getInstance().getComponentByTitle(event.title)
                    // Registrations whose component is missing from the pool are skipped, and
                    // disabled ones (status false) are skipped below.
                    componentByTitle ?: return@forEach
                    Debugger.debug("eventHandler baseComponent = $componentByTitle", TAG)
                    if (componentByTitle.status) {
                        Debugger.debug("eventHandler event.method.name = ${event.method.name}, event.paramsType = ${event.paramsType}", TAG)
                        val jobName = "$eventName${System.currentTimeMillis()}"
                        var resultStr : String? = null
                        val result = when(event.threadMode) {
                            ThreadMode.BACKGROUND -> {
                                val job = GlobalScope.launch(Dispatchers.IO) {
                                    runEvent(event, params)
                                    jobs.remove(jobName)
                                }
                                jobs.put(jobName, job)
                                // Asynchronous dispatch yields null, so this registration never
                                // supplies the return value and the loop continues.
                                null
                            }
                            ThreadMode.UI -> {
                                if (Looper.getMainLooper() == Looper.myLooper()) runEvent(event ,params)
                                else {
                                    val job = GlobalScope.launch(Dispatchers.Main) {
                                        runEvent(event, params)
                                        jobs.remove(jobName)
                                    }
                                    jobs.put(jobName, job)
                                    null
                                }
                            }
                            else -> runEvent(event, params)
                        }
                        resultStr = result?.toString()
                        // Only a non-empty result ends the loop early. A handler returning null or
                        // "" lets the next registration run, while one returning "ok" stops the
                        // later ones.
                        if (resultStr != null && resultStr.isNotEmpty()) {
                            return result!!
                        }
                    }
                } catch (e : Throwable) {
                    e.printStackTrace()
                }
            }
            return ""
        }

        @Synchronized
        fun runEvent(event : ComponentEvent, params : Any?) : Any? {
            try {
                val component = ComponentPool.getInstance().getComponentByTitle(event.title)
                component ?: return ""
                // The call targets the component's obj when it is set, otherwise the component
                // itself.
                var obj : Any = component
                if (component.status) {
                    if (component.obj != null) obj = component.obj!!
                } else {
                    return ""
                }
                // If stringTool() is unavailable this test is false, so an empty paramsType falls
                // through to the split. There "" splits to one element, and params is passed as
                // the single argument.
                if (ToolHelper.stringTool()?.isEmpty(event.paramsType) == true) {
                    return event.method.invoke(obj)
                } else {
                    val types = event.paramsType.split(SEPARATOR)
                    if (types.size <= 1) {
                        Debugger.info("event types.size = ${types.size}")
                        Debugger.info("event.method = ${event.method.name}, params = ${params?.javaClass?.name}, obj = $obj, params = $params")
                        return event.method.invoke(obj, params)
                    } else {
                        // With several declared types, params that is null or not a Params is
                        // passed as it is.
                        params ?: return event.method.invoke(obj, params)
                        if (params !is Params) return event.method.invoke(obj, params)
                        // 按参数名从 Params 取值，依次作为各个参数传入
                        val names = event.paramsName.split(SEPARATOR)
                        // For paramsName "id,name" the array becomes [params.get("id"),
                        // params.get("name")].
                        val arr : Array<Any?> = arrayOfNulls(names.size)
                        for ((i, it) in names.withIndex()) arr[i] = params.get(it)
                        return event.method.invoke(obj, *arr)
                    }
                }
            } catch(e : InvocationTargetException) {
                e.targetException.printStackTrace()
                val stackTrace = ToolHelper.appTool()?.getStackTrace(e.getTargetException())
                    ?: ""
                // An InternalError, or a trace passing through RnHelper's emitEvent, stores "1"
                // under isSwitchNativeForException; every caught failure ends in an empty-string
                // result.
                val gotoNative = e.getTargetException() is InternalError
                        || stackTrace.contains("com.dratetor.reactnative.RnHelper\$Companion.emitEvent")
                if (gotoNative) ToolHelper.spTool()?.setString("isSwitchNativeForException", "1")
            } catch (e : Exception) {
                e.printStackTrace()
            }

            return ""
        }

        @Synchronized
        fun doCustomGroupEvent(group: String, block: () -> Unit) {
            // Blocks the caller until runCustomGroupEvent finishes, and holds the companion lock
            // so other threads cannot enter eventHandler or runEvent meanwhile.
            runBlocking {
                runCustomGroupEvent(group, block)
            }
        }

        /**
         * Switches off, for the block's duration, every component outside the group, then puts
         * their statuses back.
         */
        private suspend fun runCustomGroupEvent(group: String, block: () -> Unit) {
            val others = ComponentPool.getInstance().getAllComponents().filter { it.group != group && it.status }
            others.forEach { it.status = false }
            try {
                block()
            } finally {
                others.forEach { it.status = true }
            }
        }

        class RunEvent(private val componentEvent: ComponentEvent,private val params : Any?) : ExecRunnable {
            /**
             * Runs an event through the ExecRunnable task mechanism; the result of runEvent is
             * discarded.
             */
            override fun execute() {
                runEvent(componentEvent, params)
            }
        }
    }
}
