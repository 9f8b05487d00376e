/*
 * Stand-in for the channel's sign-in plug-in, which is not rebuilt: the ChannelServiceComponent
 * that the running plugin list's channel names (install adds that title). It holds the channel's
 * ad code and params like the real one; login does nothing, so the account stays empty.
 */
package sdk.proxy.channel

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.internal.Debugger

class ChannelComponent : ChannelServiceComponent() {
    override fun login() {
        Debugger.info("channel login is not rebuilt here", "ChannelComponent")
    }
}
