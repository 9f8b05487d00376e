package sdk.roundtable

/**
 * Cocos2d events with a handler of their own; none is known, so every event takes Proxyer's
 * generic path in Cocos2dEventCall.
 */
enum class Cocos2dFunction {
    ;

    abstract fun exec(data: String)
}
