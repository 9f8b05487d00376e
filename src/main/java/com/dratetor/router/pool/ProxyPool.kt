package com.dratetor.router.pool

import android.app.Application
import android.content.Context
import com.dratetor.router.component.BaseComponent
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's global state: the app and the game's activity, project and role information, the
 * filter that decides which components get lifecycle calls, and a store of named fields.
 */
class ProxyPool private constructor() {

    lateinit var application: Application

    @get:JvmName("context")
    lateinit var context: Context

    @get:JvmName("projectInfo")
    var projectInfo: ProjectInfo = ProjectInfo()

    var roleInfo: RoleInfo = RoleInfo()

    @get:JvmName("currentLanguageName")
    @set:JvmName("currentLanguageName")
    var currentLanguageName: String = ""

    private var filter: suspend (BaseComponent<*>) -> Boolean = { it.status }

    /** Whether a component takes part in lifecycle calls; by default, whether it is on */
    val globalFilter: suspend (BaseComponent<*>) -> Boolean
        get() = filter

    fun setGlobalFilter(filter: suspend (BaseComponent<*>) -> Boolean) {
        this.filter = filter
    }

    fun getContext(): Context = context

    fun getProjectInfo(): ProjectInfo = projectInfo

    fun getCurrentLanguageName(): String = currentLanguageName

    fun setCurrentLanguageName(name: String) {
        currentLanguageName = name
    }

    var isCloudEnv: Boolean = false

    private val fields = ConcurrentHashMap<String, Any>()

    /** True before install has set the context */
    fun isPreStatus(): Boolean = !this::context.isInitialized

    fun putField(key: String, value: Any?) {
        if (value == null) fields.remove(key) else fields[key] = value
    }

    fun getField(key: String): Any? = fields[key]

    fun getField(key: String, def: String): String = fields[key]?.toString() ?: def

    companion object {
        @JvmField
        val instance = ProxyPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
