/*
 * Declares typed get, put, remove and clear calls on a named repo, plus update() and per-key
 * listener registration for remote-config changes; MainProcessStore and SubProcessStore implement
 * it over SharedPreferences.
 */
package jaldalix.common.host

/**
 * The repos of the remote-config store, each a set of typed values under keys.
 */
interface ProcessStore {
    fun update()
    fun getAll(repo: String): Map<String, *>?
    fun getString(repo: String, key: String, defValue: String?): String?
    fun getInt(repo: String, key: String, defValue: Int): Int
    fun getLong(repo: String, key: String, defValue: Long): Long
    fun getFloat(repo: String, key: String, defValue: Float): Float
    fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean
    /**
     * In MainProcessStore bytes are kept as a Base64 string, so a key written by putString can be
     * read here only if it holds Base64.
     */
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray?
    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>?
    fun putString(repo: String, key: String, value: String?)
    fun putInt(repo: String, key: String, value: Int)
    fun putLong(repo: String, key: String, value: Long)
    fun putFloat(repo: String, key: String, value: Float)
    fun putBoolean(repo: String, key: String, value: Boolean)
    fun putBytes(repo: String, key: String, value: ByteArray)
    fun putStringSet(repo: String, key: String?, value: Set<String?>?)
    fun remove(repo: String, key: String)
    fun contains(repo: String, key: String): Boolean
    fun clear(repo: String)
    fun addRemoteUpdateListener(key: String, listener: RemoteListenerWrapper)
}
