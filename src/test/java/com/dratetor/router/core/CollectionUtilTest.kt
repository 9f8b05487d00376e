/*
 * Checks that CollectionUtil's reporting calls end up as JSON lines in CollectionComponent's
 * report file, one object per line with a "kind" field. It also checks that ChannelHelper hands
 * channel outcomes to every ExtendServiceComponent, here a listener that records them.
 * ChannelHelper's error toast is shown when called from a worker thread.
 */
package com.dratetor.router.core

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dratetor.router.component.CollectionComponent
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import example.GameApplication
import example.Host
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A component that hears the channel's outcomes */
class ChannelListenerComponent : ExtendServiceComponent() {
    /**
     * Outcomes are recorded in the order they arrive, so the test can compare the whole sequence.
     */
    val heard = mutableListOf<String>()

    override fun sdkAccountRegister(info: ChannelInfo) {
        heard += "register ${info.uid}"
    }

    override fun sdkLogoutFinish() {
        heard += "logout"
    }

    override fun zhifuFinish(info: PurchaseInfo) {
        heard += "paid"
    }

    companion object {
        /**
         * Because of lazy, the component is created and registered only on first access. A later
         * test gets the same instance, which is why the test clears heard first.
         */
        val instance by lazy { ChannelListenerComponent().also { initComponent(it, 0, "channel_listener") } }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class CollectionUtilTest {

    @Test
    fun reportsReachTheCollectionComponent() {
        Host()
        val reports = ComponentPool.getInstance().getComponent<CollectionComponent>(CollectionComponent::class.java.canonicalName)!!.reportFile
        // The report file can outlive a test, so only lines added after this count are checked.
        val before = if (reports.exists()) reports.readLines().size else 0
        CollectionUtil.activateAndStart("1")
        CollectionUtil.activateAndStart("0")
        CollectionUtil.reportEventToGam(2)
        // The arguments are error code, askType, URL and message, as the asserts on "404" and "12"
        // show.
        CollectionUtil.networkError("404", "12", "http://127.0.0.1/x", "not found")
        CollectionUtil.collectZhifuBehavior("order-9")
        val lines = reports.readLines().drop(before)
        // only a granted status ("0") starts the collection: activate, then start
        assertEquals(listOf("activate", "start"), lines.take(2).map { JSON.parseObject(it).getString("kind") })
        assertTrue(lines.toString(), lines.any { it.contains("\"kind\":\"gam\"") && it.contains("\"status\":\"2\"") })
        assertTrue(lines.any { it.contains("\"kind\":\"networkError\"") && it.contains("\"errorCode\":\"404\"") && it.contains("\"askType\":\"12\"") })
        assertTrue(lines.any { it.contains("\"kind\":\"zhifu\"") && it.contains("\"orderNo\":\"order-9\"") })
    }

    @Test
    fun channelOutcomesReachEveryExtendComponent() {
        Host()
        val listener = ChannelListenerComponent.instance.apply { heard.clear() }
        ChannelHelper.sdkAccountRegister(ChannelInfo().apply { uid = "u5" })
        ChannelHelper.sdkLogoutFinish()
        ChannelHelper.zhifuFinish(PurchaseInfo())
        assertEquals(listOf("register u5", "logout", "paid"), listener.heard)
        // toastError runs off the main thread. The loop idles the main looper every 5 ms until the
        // worker ends, so anything the worker posts to the main thread runs before the toast text
        // is read.
        val worker = thread { ChannelHelper.toastError() }
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast())
    }
}
