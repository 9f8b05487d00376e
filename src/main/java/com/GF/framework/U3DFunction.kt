package com.GF.framework

/**
 * Game events with a handler of their own; none is known, so every event takes Proxyer's
 * generic path in U3DCall.
 */
enum class U3DFunction {
    ;

    abstract fun exec(data: String)
}
