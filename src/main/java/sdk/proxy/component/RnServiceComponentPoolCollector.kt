/*
 * Collects ServiceComponent values from a flow into an RnServiceComponentPool. Every value is
 * added to listRnBundleComponents, and a ChannelServiceComponent is also stored as
 * channelReactBundleComponent.
 */
package sdk.proxy.component

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import kotlinx.coroutines.flow.FlowCollector

internal class RnServiceComponentPoolCollector (private val pool: RnServiceComponentPool): FlowCollector<ServiceComponent?> {
    override suspend fun emit(value: ServiceComponent?) {
        if (value is ChannelServiceComponent) {
            pool.channelReactBundleComponent = value as ReactBundleProtocol
        }
        // The unchecked cast requires each emitted value to implement ReactBundleProtocol; a null
        // or other value throws.
        pool.listRnBundleComponents.add(value as ReactBundleProtocol)
    }
}
