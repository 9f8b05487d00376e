/*
 * Implements the Luffy key-value API by forwarding each typed read, write, remove and clear,
 * addressed by repo and key, to a ProcessStore built in init. Init must run first: until then
 * store is null, so reads return the caller's default and writes are skipped, mostly with an error
 * log. Each store call is wrapped so that any Throwable is logged and the default, false, or an
 * empty map or JSON value is returned instead. Remote config lookups read strings from the
 * "_gsdk_remote_config_repo" repo and turn them into JSON values or, through RemoteConfigParser,
 * into primitives.
 */
package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.library.luffy.Luffy
import com.bytedance.ttgame.library.luffy.core.RemoteConfigListener
import org.json.JSONArray
import org.json.JSONObject

class LuffyImpl : Luffy() {
    private val TAG = "LuffyImpl"
    private var context: Context? = null
    /**
     * Volatile makes a store assigned in init on one thread visible to calls on other threads;
     * JvmField exposes it to Java as a plain public field.
     */
    @Volatile
    @JvmField
    var store: ProcessStore? = null

    /**
     * Starts as true and is overwritten from config in init, where it picks which store class is
     * built.
     */
    private var mainProcess = true
    override fun init(context: Context?, config: LuffyConfig?) {
        // The !! operators throw NullPointerException when either argument is null; that happens
        // before store is assigned, so store stays null and later calls fall back to defaults.
        this.context = context!!.applicationContext
        mainProcess = config!!.mainProcess
        if (mainProcess) {
            store = MainProcessStore(context, config)
            Logger.d(TAG,"do sdk init on main process")
        } else {
            store = SubProcessStore(context, config)
            Logger.i(TAG,"do sdk init on sub process")
        }
    }

    override fun update() {
        store?.update()
    }

    override fun getAll(repo: String): Map<String, Any> {
        // Returned only when store is null or the store call throws; the normal path returns from
        // inside let.
        var result: Map<String, Any> = HashMap()
        try {
            store?.let {
                return it.getAll(repo) as Map<String, Any>
            }?:Logger.e(TAG,"service died or null", "getAll", "repo: $repo")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        // defValue is also passed to the store as its default, and "?: str" keeps it when the
        // store yields null: with defValue "x" and a null result, "x" is returned.
        var str: String? = defValue
        try {
            store?.let {
                str = it.getString(repo, key, str)?:str
                return str
            }?:Logger.e(TAG,"service died or null", "getString", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return str
    }

    /**
     * Unlike the string read, the numeric and boolean reads have no null fallback, so the store's
     * value is returned as is.
     */
    override fun getInt(repo: String, key: String, defValue: Int): Int {
        var result = defValue
        try {
            store?.let {
                result = it.getInt(repo, key, result)
                return result
            }?:Logger.e(TAG,"service died or null", "getInt", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long {
        var result = defValue
        try {
            store?.let {
                result = it.getLong(repo, key, result)
                return result
            }?:Logger.e(TAG,"service died or null", "getLong", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float {
        var result = defValue
        try {
            store?.let {
                result = it.getFloat(repo, key, result)
                return result
            }?:Logger.e(TAG,"service died or null", "getFloat", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean {
        var result = defValue
        try {
            store?.let {
                result = it.getBoolean(repo, key, result)
                return result
            }?:Logger.e(TAG,"service died or null", "getBoolean", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    /**
     * The byte-array read, logged as getBytes; a null result from the store falls back to
     * defValue.
     */
    override fun a(repo: String, key: String, defValue: ByteArray): ByteArray {
        var result = defValue
        try {
            store?.let {
                result = it.getBytes(repo, key, result)?:result
                return result
            }?:Logger.e(TAG,"service died or null", "getBytes", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    /**
     * The string-set read, logged as getStringSet, with the same null fallback to defValues.
     */
    override fun a(repo: String, key: String, defValues: Set<String>): Set<String> {
        var result = defValues
        try {
            store?.let {
                result = it.getStringSet(repo, key, result)?:result
                return result
            }?:Logger.e(TAG,"service died or null", "getStringSet", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }


    /**
     * The elvis branch logs when store is null, so a write made before init is dropped rather than
     * queued.
     */
    override fun putString(repo: String, key: String, value: String?) {
        try {
            store?.putString(repo, key, value)?:Logger.e(TAG,"service died or null", "putString", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun putInt(repo: String, key: String, value: Int) {
        try {
            store?.putInt(repo, key, value)?:Logger.e(TAG,"service died or null", "putInt", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun putLong(repo: String, key: String, value: Long) {
        try {
            store?.putLong(repo, key, value)?:Logger.e(TAG,"service died or null", "putLong", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        try {
            store?.putFloat(repo, key, value)?:Logger.e(TAG,"service died or null", "putFloat", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        try {
            store?.putBoolean(repo, key, value)?:Logger.e(TAG,"service died or null", "putBoolean", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * The byte-array write, logged as putBytes.
     */
    override fun b(repo: String, key: String, value: ByteArray) {
        try {
            store?.putBytes(repo, key, value)?:Logger.e(TAG,"service died or null", "putBytes", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * Nullable key and set values are passed to the store unchanged.
     */
    override fun b(repo: String, key: String?, value: Set<String?>?) {
        try {
            store?.putStringSet(repo, key, value)?:Logger.e(TAG,"service died or null", "putStringSet", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun remove(repo: String, key: String) {
        try {
            store?.remove(repo, key)?:Logger.e(TAG,"service died or null", "remove", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * Stays false when store is null or throws, so a failed lookup reads the same as a missing
     * key.
     */
    override fun contains(repo: String, key: String): Boolean {
        var result = false
        try {
            store?.let {
                result = it.contains(repo, key)
            } ?: Logger.e(TAG,"service died or null", "contains", "$repo+$key")
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return result
    }

    /**
     * Unlike the other writes, a null store is skipped here without any log.
     */
    override fun clear(repo: String) {
        try {
            store?.clear(repo)
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun addRemoteUpdateListener(
        key: String,
        listener: RemoteConfigListener?,
        callbackOnMain: Boolean
    ) {
        // The try sits inside let, so a missing store and a failing store are logged separately; a
        // null listener is still wrapped, together with callbackOnMain.
        store?.let {
            try {
                it.addRemoteUpdateListener(key, RemoteListenerWrapper(listener,callbackOnMain))
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?:Logger.e(TAG,"service died or null", "addRemoteUpdateListener")
    }

    // Remote config values are read from the "_gsdk_remote_config_repo" repo
    override fun optJsonObject(key: String): JSONObject {
        // A null or empty stored string gives a new empty object; malformed JSON makes the
        // JSONObject constructor throw, which is caught, leaving the empty object. Example: stored
        // "{\"a\":1}" returns an object with a = 1, and stored "" returns {}.
        var result = JSONObject()
        store?.let {
            try {
                val str = it.getString("_gsdk_remote_config_repo", key, "")
                result = if (str.isNullOrEmpty()) JSONObject() else JSONObject(str)
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optJsonObject")
        return result
    }

    /**
     * JSON-array counterpart of optJsonObject, logged as optJsonArray: a null or empty string
     * gives an empty array, and malformed JSON is caught, leaving the empty array.
     */
    override fun bz(key: String): JSONArray {
        var result = JSONArray()
        store?.let {
            try {
                val str = it.getString("_gsdk_remote_config_repo", key, "")
                result = if (str.isNullOrEmpty()) JSONArray() else JSONArray(str)
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optJsonArray")
        return result
    }

    /**
     * Returns the stored string directly; fallback is used only when the store yields null,
     * throws, or is missing.
     */
    override fun H(key: String, fallback: String): String {
        store?.let {
            try {
                return it.getString("_gsdk_remote_config_repo", key, "")?:fallback
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optString")
        return fallback
    }

    /**
     * The raw remote string goes to RemoteConfigParser.parser.parseBoolean; when that returns
     * null, defValue is used instead.
     */
    override fun g(key: String, defValue: Boolean): Boolean {
        store?.let {
            try {
                return RemoteConfigParser.parser.parseBoolean(it.getString("_gsdk_remote_config_repo", key, ""))?:defValue
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optBoolean")
        return defValue
    }

    /**
     * Same pattern as the boolean lookup, with parseDouble and a Double default.
     */
    override fun a(key: String, defValue: Double): Double {
        store?.let {
            try {
                return RemoteConfigParser.parser.parseDouble(it.getString("_gsdk_remote_config_repo", key, ""))?:defValue
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optDouble")
        return defValue
    }

    /**
     * Same pattern with parseInt; a null result or an exception falls back to defValue.
     */
    override fun g(key: String, defValue: Int): Int {
        store?.let {
            try {
                return RemoteConfigParser.parser.parseInt(it.getString("_gsdk_remote_config_repo", key, ""))?:defValue
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optInt")
        return defValue
    }

    /**
     * Same pattern with parseLong.
     */
    override fun c(key: String, defValue: Long): Long {
        store?.let {
            try {
                return RemoteConfigParser.parser.parseLong(it.getString("_gsdk_remote_config_repo", key, ""))?:defValue
            } catch (e: Throwable) {
                Logger.e(TAG, e.toString())
            }
        }?: Logger.e(TAG,"service died or null", "optLong")
        return defValue
    }

    companion object {
        /**
         * Shared instance created when the companion initializes; it still needs init before any
         * read or write reaches a store.
         */
        val instance = LuffyImpl()
    }
}
