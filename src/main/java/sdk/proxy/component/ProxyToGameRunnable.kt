package sdk.proxy.component

import sdk.proxy.protocol.GameProxyToolProtocol

/**
 * Hands an event to a Cocos2d game's script on its GL thread.
 */
class ProxyToGameRunnable(
    private val event: String,
    private val tool: GameProxyToolProtocol,
    private val params: Any
) : Runnable {
    override fun run() {
        tool.callLuaFunction(event, params.toString())
    }
}
