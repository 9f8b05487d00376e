package com.dratetor.router.helper

import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol

/**
 * Hands reports to the collection component; they are dropped when none is registered.
 */
object CollectionHelper {

    @JvmStatic
    fun collectEvent(info: CollectInfo) {
        ComponentHelper.component<CollectionProtocol>()?.collectEvent(info)
    }

    @JvmStatic
    fun networkError(info: CollectInfo) {
        ComponentHelper.component<CollectionProtocol>()?.networkError(info)
    }
}
