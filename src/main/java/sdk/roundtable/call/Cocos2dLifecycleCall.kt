package sdk.roundtable.call

import com.GF.framework.SDKProxyManager
import com.dratetor.router.internal.Debugger
import com.dratetor.session.Call

/**
 * Runs one queued Cocos2d lifecycle event: the SDKProxyManager entry point of that name and
 * arity (onResume, onActivityResult, onCreate ...) with the event's arguments.
 */
class Cocos2dLifecycleCall(private val event: String, private val objects: Array<Any>) : Call() {
    override fun execute() {
        Debugger.info("dispatchLiveEvent is $event with ${objects.size} arguments")
        val method = SDKProxyManager::class.java.methods.firstOrNull {
            it.name == event && it.parameterTypes.size == objects.size
        }
        if (method == null) {
            Debugger.info("dispatchLiveEvent has no lifecycle call $event")
            return
        }
        method.invoke(null, *objects)
    }
}
