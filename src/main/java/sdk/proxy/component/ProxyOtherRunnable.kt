package sdk.proxy.component

import sdk.proxy.protocol.GameProxyToolProtocol

/**
 * Hands a value to a Cocos2d game's script on its GL thread.
 */
class ProxyOtherRunnable(
    private val event: String,
    private val value: Any,
    private val tool: GameProxyToolProtocol
) : Runnable {
    override fun run() {
        tool.callLuaFunction(event, value.toString())
    }
}
