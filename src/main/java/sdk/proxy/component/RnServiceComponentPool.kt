package sdk.proxy.component

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.runBlocking

/**
 * The service components that bring a JS bundle, found by scan() among those the global filter
 * lets through; the channel's among them is also kept apart.
 */
class RnServiceComponentPool private constructor() {

    val listRnBundleComponents: MutableList<ReactBundleProtocol> = mutableListOf()

    var channelReactBundleComponent: ReactBundleProtocol? = null

    val reactBundleComponents: List<ReactBundleProtocol>
        get() = listRnBundleComponents

    fun scan() {
        listRnBundleComponents.clear()
        channelReactBundleComponent = null
        runBlocking {
            ComponentPool.getInstance().serviceComponents.asFlow()
                .filter { it is ReactBundleProtocol && ProxyPool.getInstance().globalFilter(it) }
                .collect(RnServiceComponentPoolCollector(this@RnServiceComponentPool))
        }
    }

    companion object {
        private val instance = RnServiceComponentPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
