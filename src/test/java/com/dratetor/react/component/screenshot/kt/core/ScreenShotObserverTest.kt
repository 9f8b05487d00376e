/*
 * Checks that ScreenShotObserver notices an image row inserted into the media store and tells its
 * listener whether the image is a screenshot. Android11MediaStore wraps MediaStoreProvider and
 * refuses any sort order that contains a limit, so the observer's query has to work without one.
 * watchAndShoot registers the observer, writes the file and inserts its row, possibly in the other
 * order. It then waits on the got queue for the listener's first answer and unregisters the
 * observer.
 */
package com.dratetor.react.component.screenshot.kt.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import example.GameApplication
import example.Host
import example.MediaStoreProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The media store as Android 11 and later answer it: a limit in the sort order is refused */
class Android11MediaStore : ContentProvider() {
    /**
     * The wrapper is lazy because ContentProvider.getContext is null until this provider is
     * attached, and the wrapped provider needs that context.
     */
    private val store by lazy { MediaStoreProvider().also { it.attachInfo(context, null) } }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?) = store.insert(uri, values)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // A sort order such as "date_added desc limit 1" fails here with IllegalArgumentException.
        // The limit is matched ignoring case.
        require(sortOrder?.contains("limit", true) != true) { "Invalid token limit" }
        return store.query(uri, projection, selection, args, sortOrder)
    }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class ScreenShotObserverTest {
    /**
     * A blocking queue lets the test wait up to 12 s for an answer that may arrive after the
     * insert returns.
     */
    private val got = java.util.concurrent.LinkedBlockingQueue<String>()

    /** The screenshot's file is written with its row, or 2 s after it when writtenLate */
    private fun watchAndShoot(name: String, writtenLate: Boolean = false): String {
        val activity = Host().activity
        // The provider is registered under the media authority before the observer registers, so
        // both the insert and the observer's queries reach Android11MediaStore.
        Robolectric.setupContentProvider(Android11MediaStore::class.java, "media")
        val observer = ScreenShotObserver(activity, object : OnScreenShotListener {
            override fun onScreenShot(path: String) { got.add("shot $path") }

            override fun onReceiveScreenShotFailure(msg: String) { got.add("failure $msg") }
        })
        observer.register()
        // outside the test's own folders, whose names hold "ScreenShot"
        val file = File(File(System.getProperty("java.io.tmpdir")), name).apply { delete(); deleteOnExit() }
        // In the late case the row is inserted while the file is still missing, and the test still
        // expects a shot answer.
        if (!writtenLate) file.writeBytes(ByteArray(8))
        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.absolutePath)
            put("datetaken", System.currentTimeMillis())
            put("width", 100)
            put("height", 200)
        })
        if (writtenLate) {
            Thread.sleep(2000)
            file.writeBytes(ByteArray(8))
        }
        // When no answer arrives within 12 s, poll returns null, and returning it as a non-null
        // String fails the test. Otherwise the first answer is returned after the observer is
        // unregistered.
        return got.poll(12, java.util.concurrent.TimeUnit.SECONDS).also { observer.unregister() }
    }

    @Test
    fun aNewScreenshotReachesTheListener() {
        assertEquals(true, watchAndShoot("Screenshot_2.png").matches(Regex("shot .*/Screenshot_2.png")))
    }

    @Test
    fun aScreenshotWhoseFileIsWrittenAfterItsRowStillReachesTheListener() {
        assertEquals(true, watchAndShoot("Screenshot_3.png", writtenLate = true).matches(Regex("shot .*/Screenshot_3.png")))
    }

    @Test
    fun anImageThatIsNoScreenshotEndsInTheFailureAnswer() {
        // holiday.png is not named as a screenshot, so the listener is expected to get the failure
        // message.
        assertEquals("failure the lastest image don't contain keyword", watchAndShoot("holiday.png"))
    }
}
