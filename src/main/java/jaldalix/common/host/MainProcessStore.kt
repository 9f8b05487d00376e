/*
 * Maps each repo onto its own private SharedPreferences file and passes writes to the
 * remote-config repo on to listeners registered per key. Every write goes through edit(), which
 * applies the change and then, for the remote repo and a non-null key, calls notify(). notify()
 * reads the value back and hands it to a snapshot of that key's listeners. The listener map is the
 * only shared mutable state, and it is guarded by its own monitor.
 */
package jaldalix.common.host

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/**
 * The store in the main process: each repo is a SharedPreferences file ("luffy_<repo>"). A write to
 * the remote-config repo tells the listeners of its key; update() tells every listener the value
 * its key holds now.
 */
open class MainProcessStore(context: Context, config: LuffyConfig) : ProcessStore {
    private val context = context.applicationContext
    private val listeners = mutableMapOf<String, MutableList<RemoteListenerWrapper>>()

    private fun prefs(repo: String): SharedPreferences = context.getSharedPreferences("luffy_$repo", Context.MODE_PRIVATE)

    /**
     * apply() updates the in-memory map at once and writes the file later, so notify() already
     * reads the new value; clear() passes a null key and so tells no listener.
     */
    private fun edit(repo: String, key: String?, write: SharedPreferences.Editor.() -> Unit) {
        prefs(repo).edit().apply(write).apply()
        if (repo == REMOTE_REPO && key != null) notify(key)
    }

    /**
     * The value is sent as text: putInt(k, 5) gives "5", a removed key gives null, and bytes
     * arrive as their Base64 string. Listeners run outside the lock on a copied list, so one of
     * them may register another without a ConcurrentModificationException.
     */
    private fun notify(key: String) {
        val value = prefs(REMOTE_REPO).all[key]?.toString()
        synchronized(listeners) { listeners[key]?.toList() }?.forEach { it.onUpdate(key, value) }
    }

    override fun update() = synchronized(listeners) { listeners.keys.toList() }.forEach { notify(it) }

    override fun getAll(repo: String): Map<String, *>? = prefs(repo).all

    override fun getString(repo: String, key: String, defValue: String?) = prefs(repo).getString(key, defValue)

    override fun getInt(repo: String, key: String, defValue: Int) = prefs(repo).getInt(key, defValue)

    override fun getLong(repo: String, key: String, defValue: Long) = prefs(repo).getLong(key, defValue)

    override fun getFloat(repo: String, key: String, defValue: Float) = prefs(repo).getFloat(key, defValue)

    override fun getBoolean(repo: String, key: String, defValue: Boolean) = prefs(repo).getBoolean(key, defValue)

    /**
     * A missing key returns defValue; a stored string that is not valid Base64 makes decode throw
     * IllegalArgumentException.
     */
    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray? =
        prefs(repo).getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defValue

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>? = prefs(repo).getStringSet(key, defValues)

    override fun putString(repo: String, key: String, value: String?) = edit(repo, key) { putString(key, value) }

    override fun putInt(repo: String, key: String, value: Int) = edit(repo, key) { putInt(key, value) }

    override fun putLong(repo: String, key: String, value: Long) = edit(repo, key) { putLong(key, value) }

    override fun putFloat(repo: String, key: String, value: Float) = edit(repo, key) { putFloat(key, value) }

    override fun putBoolean(repo: String, key: String, value: Boolean) = edit(repo, key) { putBoolean(key, value) }

    override fun putBytes(repo: String, key: String, value: ByteArray) =
        edit(repo, key) { putString(key, Base64.encodeToString(value, Base64.NO_WRAP)) }

    /**
     * Null members are dropped before storing, so {"a", null} is stored as {"a"}.
     */
    override fun putStringSet(repo: String, key: String?, value: Set<String?>?) =
        edit(repo, key) { putStringSet(key, value?.filterNotNull()?.toSet()) }

    override fun remove(repo: String, key: String) = edit(repo, key) { remove(key) }

    override fun contains(repo: String, key: String) = prefs(repo).contains(key)

    override fun clear(repo: String) = edit(repo, null) { clear() }

    override fun addRemoteUpdateListener(key: String, listener: RemoteListenerWrapper) {
        synchronized(listeners) { listeners.getOrPut(key) { mutableListOf() }.add(listener) }
    }

    companion object {
        const val REMOTE_REPO = "_gsdk_remote_config_repo"
    }
}
