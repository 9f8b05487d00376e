package com.dratetor.react.component.screenshot.kt.core

import android.content.ContentValues
import android.provider.MediaStore
import example.GameApplication
import example.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ScreenShotObserverTest {
    private val got = java.util.concurrent.LinkedBlockingQueue<String>()

    private fun watchAndShoot(name: String): String {
        val activity = Host().activity
        val observer = ScreenShotObserver(activity, object : OnScreenShotListener {
            override fun onScreenShot(path: String) { got.add("shot $path") }

            override fun onReceiveScreenShotFailure(msg: String) { got.add("failure $msg") }
        })
        observer.register()
        // outside the test's own folders, whose names hold "ScreenShot"
        val file = File(File(System.getProperty("java.io.tmpdir")), name).apply { writeBytes(ByteArray(8)); deleteOnExit() }
        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.absolutePath)
            put("datetaken", System.currentTimeMillis())
            put("width", 100)
            put("height", 200)
        })
        return got.poll(12, java.util.concurrent.TimeUnit.SECONDS).also { observer.unregister() }
    }

    @Test
    fun aNewScreenshotReachesTheListener() {
        assertEquals(true, watchAndShoot("Screenshot_2.png").matches(Regex("shot .*/Screenshot_2.png")))
    }

    @Test
    fun anImageThatIsNoScreenshotEndsInTheFailureAnswer() {
        assertEquals("failure the lastest image don't contain keyword", watchAndShoot("holiday.png"))
    }
}
