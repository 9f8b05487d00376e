package sdk.proxy.component.react.widget

/**
 * Drawable ids of RCTImageCapInsetView sources, by source name, shared by every such view.
 */
enum class RCTImageCache {
    INSTANCE;

    private val ids = HashMap<String, Int?>()

    @Synchronized
    fun has(name: String): Boolean = ids.containsKey(name)

    @Synchronized
    fun get(name: String): Int? = ids[name]

    @Synchronized
    fun put(name: String, id: Int) {
        ids[name] = id
    }

    @Synchronized
    fun remove(name: String) {
        ids.remove(name)
    }
}
