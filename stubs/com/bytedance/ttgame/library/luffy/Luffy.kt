/*
 * Stand-in for ByteDance's Luffy remote-config library: the store the SDK reads its remote config
 * and its repos' values from. The host app implements it (jaldalix.common.host.LuffyImpl); the
 * ByteDance stand-in reaches it through current().
 */
package com.bytedance.ttgame.library.luffy

import android.content.Context
import com.bytedance.ttgame.library.luffy.core.RemoteConfigListener
import jaldalix.common.host.LuffyConfig
import org.json.JSONArray
import org.json.JSONObject

abstract class Luffy {
    abstract fun init(context: Context?, config: LuffyConfig?)
    abstract fun update()
    abstract fun getAll(repo: String): Map<String, Any>
    abstract fun getString(repo: String, key: String, defValue: String?): String?
    abstract fun getInt(repo: String, key: String, defValue: Int): Int
    abstract fun getLong(repo: String, key: String, defValue: Long): Long
    abstract fun getFloat(repo: String, key: String, defValue: Float): Float
    abstract fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean
    /** getBytes */
    abstract fun a(repo: String, key: String, defValue: ByteArray): ByteArray
    /** getStringSet */
    abstract fun a(repo: String, key: String, defValues: Set<String>): Set<String>
    abstract fun putString(repo: String, key: String, value: String?)
    abstract fun putInt(repo: String, key: String, value: Int)
    abstract fun putLong(repo: String, key: String, value: Long)
    abstract fun putFloat(repo: String, key: String, value: Float)
    abstract fun putBoolean(repo: String, key: String, value: Boolean)
    /** putBytes */
    abstract fun b(repo: String, key: String, value: ByteArray)
    /** putStringSet */
    abstract fun b(repo: String, key: String?, value: Set<String?>?)
    abstract fun remove(repo: String, key: String)
    abstract fun contains(repo: String, key: String): Boolean
    abstract fun clear(repo: String)
    abstract fun addRemoteUpdateListener(key: String, listener: RemoteConfigListener?, callbackOnMain: Boolean)
    abstract fun optJsonObject(key: String): JSONObject
    /** optJsonArray */
    abstract fun bz(key: String): JSONArray
    /** optString */
    abstract fun H(key: String, fallback: String): String
    /** optBoolean */
    abstract fun g(key: String, defValue: Boolean): Boolean
    /** optDouble */
    abstract fun a(key: String, defValue: Double): Double
    /** optInt */
    abstract fun g(key: String, defValue: Int): Int
    /** optLong */
    abstract fun c(key: String, defValue: Long): Long

    companion object {
        /** The host's store, found by its class name; null without one */
        @JvmStatic
        fun current(): Luffy? = runCatching {
            Class.forName("jaldalix.common.host.LuffyImpl").getDeclaredField("instance").apply { isAccessible = true }.get(null) as Luffy
        }.getOrNull()
    }
}
