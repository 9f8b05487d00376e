/*
 * Provides static entry points that hand behaviour and error reports to whichever
 * CollectionProtocol component ComponentPool holds. Each method looks the component up on every
 * call and returns quietly when none is registered. It wraps its data in a CollectInfo and prints
 * any Throwable instead of passing it on. As @Synchronized companion functions, all four methods
 * share the companion's lock, so reports go out one at a time.
 */
package com.dratetor.router.core

import android.os.Build

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

/**
 * 记录用户行为
 */
class CollectionUtil {
    companion object {
        private const val PERMISSION_GRANT = "0"
        /**
         * This flag becomes true on the first activateAndStart call that passes its checks, and
         * nothing here resets it, so collection starts at most once per process.
         */
        private var isContinueCollect = false

        /**
         * 启动数据收集服务
         * 只有 targetSdkVersion >= 23 并且完成授权时才会启动数据收集服务
         */
        @Synchronized
        fun activateAndStart(status: String) {
            try {
                // Only status "0" counts as granted; any other value does nothing.
                if (PERMISSION_GRANT == status && !isContinueCollect) {
                    // When appTool is unavailable, the target is taken as M (23), so the version
                    // check passes.
                    val targetSdkVersion = ToolHelper.appTool()
                        ?.getTargetSdkVersion() ?: Build.VERSION_CODES.M
                    if (targetSdkVersion >= Build.VERSION_CODES.M) {
                        // The flag is set before the lookup, so even a call that finds no
                        // component blocks every later start.
                        isContinueCollect = true
                        val collection =
                            ComponentPool.getInstance()
                                .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                                ?: return
                        // activate is called before start.
                        collection.activate()
                        collection.start()
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * 上报 GM Event 给 GAM
         */
        @Synchronized
        fun reportEventToGam(status: Int) {
            try {
                val collection =
                    ComponentPool.getInstance()
                        .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                var collectInfo = CollectInfo()
                // The integer status is sent as its decimal string, so 2 becomes "2".
                collectInfo.setStatus(status.toString())
                collection.reportEventToGam(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * The four values are copied into the report as given, and empty strings pass through
         * unchanged.
         */
        @Synchronized
        fun networkError(errorCode: String, askType: String, url: String, errorInfo: String) {
            try {
                val collection =
                    ComponentPool.getInstance()
                        .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                var collectInfo = CollectInfo()
                collectInfo.setErrorCode(errorCode)
                collectInfo.setAskType(askType)
                collectInfo.setUrl(url)
                collectInfo.setErrorInfo(errorInfo)
                collection.networkError(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }


        @Synchronized
        fun collectZhifuBehavior(orderNo: String) {
            try {
                val collection =
                    ComponentPool.getInstance()
                        .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                        ?: return
                var collectInfo = CollectInfo()
                collectInfo.setOrderNo(orderNo)
                collection.collectZhifuBehavior(collectInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
