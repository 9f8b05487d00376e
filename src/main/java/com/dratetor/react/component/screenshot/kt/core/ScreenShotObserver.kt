/*
 * Detects new screenshots by watching the external images MediaStore URI and reports them to an
 * OnScreenShotListener. register attaches a MediaContentObserver on its own handler thread and
 * records the start time and screen size. Each change that is neither throttled nor paused
 * schedules a ScheduleTask through ScheduledExecutorManager. The task reads the newest image row
 * and runs it through the time, size, keyword, file and duplicate checks. It then calls
 * onScreenShot, or onReceiveScreenShotFailure after five failed runs; sHasCallbackPaths is shared
 * by all tasks and keeps a reported path from being reported again while it stays listed.
 */
package com.dratetor.react.component.screenshot.kt.core

import android.content.Context
import android.database.ContentObserver
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.view.WindowManager
import com.dratetor.router.internal.Debugger
import java.io.File
import kotlin.math.max

class ScreenShotObserver(context: Context, val listener: OnScreenShotListener) {

    private val TAG = "ScreenShotObserver"
    private val contentResolver = context.applicationContext.contentResolver
    /**
     * Images whose dateTaken is earlier than this are rejected by checkScreenShot.
     */
    private var startListenerTimestamp: Long = 0
    /**
     * Null means not registered; register returns early when it is set, and unregister sets it
     * back to null.
     */
    private var mExternalObserver: MediaContentObserver? = null

    //屏幕尺寸，取实际尺寸与物理尺寸中的最大值
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    var context: Context = context.applicationContext

    //保留触发过回调的截屏路径，上限20个
    private val sHasCallbackPaths = ArrayList<String>()

    /**
     * 注册截屏监听
     */
    fun register() {
        if (mExternalObserver != null) {
            return
        }
        // onChange runs on this thread's looper instead of the caller's thread.
        val thread = HandlerThread("screenShot")
        thread.start()
        val handler = Handler(thread.looper)
        mExternalObserver =
            MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        // On Q and above, descendant URIs of the images URI also trigger onChange.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
            mExternalObserver!!
        )
        startListenerTimestamp = System.currentTimeMillis()
        getScreenRawSize()
        Debugger.info("screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
    }

    fun unregister() {
        if (mExternalObserver != null) {
            contentResolver.unregisterContentObserver(mExternalObserver!!)
            mExternalObserver = null
        }
        //数据保存注销时也销毁
        sHasCallbackPaths.clear()
    }

    private fun getScreenRawSize() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        // getRealSize gives the full display size in the current rotation, including areas covered
        // by system bars.
        display.getRealSize(point)
        screenWidth = point.x
        screenHeight = point.y
        //获取屏幕尺寸
        val mode = display.mode
        // The mode size may be in another orientation than getRealSize, so it is aligned below
        // before comparing.
        var modeHeight: Int = mode.physicalHeight
        var modeWidth: Int = mode.physicalWidth

        //判断正反是否相符，相反则取反尺寸
        if (screenWidth * 1.0 / screenHeight >= 1 && modeWidth * 1.0 / modeHeight >= 1) {
            //都是横屏或竖屏不处理
        } else if (screenHeight * 1.0 / screenWidth >= 1 && modeHeight * 1.0 / modeWidth >= 1) {
            //都是横屏或竖屏不处理
        } else {
            // Orientations disagree, so swap the mode size: real 1080x2400 with mode 2400x1080
            // fails both ratio tests and becomes 1080x2400.
            val tmp = modeHeight
            modeHeight = modeWidth
            modeWidth = tmp;
        }
        //得到尺寸最大值
        screenWidth = max(screenWidth, modeWidth)
        screenHeight = max(screenHeight, modeHeight)
    }

    /**
     * 模块生命周期 onResume
     */
    fun onResume() {
        // Only affects an observer that exists; before register or after unregister this does
        // nothing.
        mExternalObserver?.pause = false
    }

    /**
     * 模块生命周期 onPause
     */
    fun onPause() {
        mExternalObserver?.pause = true
    }

    /**
     * 读取媒体数据库，延迟重试任务
     * @see ScheduledExecutorManager
     * @see ScheduleTask
     */
    private inner class MediaContentObserver(val contentUri: Uri, handler: Handler) :
        ContentObserver(handler) {

        /**
         * Starts at 0, so the first change always passes the 3 s test.
         */
        private var preChangeTime = 0L;
        var pause = false;//生命周期

        override fun onChange(selfChange: Boolean) {

            //3s内的重复回调不执行动作
            val currentTime = System.currentTimeMillis()
            val delayTime = currentTime - preChangeTime
            // A dropped change still moves preChangeTime, so changes at 0 s, 2 s and 4 s start
            // work only at 0 s, because each later gap is 2000 ms.
            if (delayTime < 3000) {
                preChangeTime = currentTime
                return
            }
            preChangeTime = currentTime

            // Checked after the throttle, so changes while paused still push the 3 s window
            // forward.
            if (pause) {
                Debugger.info("current observer is pause", TAG)
                return
            }

            //开启线程池延迟读取数据库
            ScheduledExecutorManager.getInstance()
                .schedule(ScheduleTask(contentUri), 1000, 2000)
        }
    }

    /**
     * 延迟读取媒体数据库任务，最多读5次
     */
    private inner class ScheduleTask(val contentUri: Uri) : Runnable {
        /**
         * Counts failed runs only; a successful run cancels the task before the count would grow.
         */
        private var count = 0
        override fun run() {
            val result = handleMediaContentChange(contentUri)
            if (result.success) {
                //如果无该路径触发的记录，调用外部回调
                if (!result.hasCallback) {
                    listener.onScreenShot(result.imagePath)
                }
                //cancel task
                ScheduledExecutorManager.getInstance().cancelSchedule(this)
                return
            }
            // The fifth failure reports the msg of that last run, whichever check produced it.
            if (++count == 5) {
                listener.onReceiveScreenShotFailure(result.msg)
                //cancel task
                ScheduledExecutorManager.getInstance().cancelSchedule(this)
            }
        }
    }

    private fun handleMediaContentChange(contentUri: Uri): Result {
        // Rows dated up to 600000 ms ahead of now, newest first; only the first row is read.
        val cursor = contentResolver.query(
            contentUri, MEDIA_PROJECTIONS, "datetaken<=?",
            arrayOf((System.currentTimeMillis() + 600000).toString()), "datetaken desc"
        )
        // A null cursor counts as a failed run and is retried by ScheduleTask.
        if (cursor == null) {
            return Result(false, "cursor is null", false)
        }
        // use closes the cursor on every exit, including the early return inside the lambda.
        return cursor.use { cursor1 ->
            //下面数据获取时出现异常，但是还需要继续使用其它数据
            var data = ""
            var dateTaken: Long = 0
            var width = 0
            var height = 0

            // The nested tries keep values read before a failure: if reading width throws, data
            // and dateTaken survive and width and height stay 0.
            try {
                if (!cursor1.moveToFirst()) {
                    Debugger.info("cursor has no imagePath", TAG)
                    return Result(false, "cursor has no imagePath", false)
                }
                val dataIndex = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                val dateTakenIndex =
                    cursor1.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                val widthIndex = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                val heightIndex = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                // If this throws, data stays empty and checkScreenShot rejects the row.
                data = cursor1.getString(dataIndex) // 图片路径
                try {
                    dateTaken = cursor1.getLong(dateTakenIndex)
                    width = cursor1.getInt(widthIndex)
                    try {
                        height = cursor1.getInt(heightIndex)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } catch (e: java.lang.Exception) {
                    width = 0
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Debugger.info("receive image: $data", TAG)
            return handleMediaRowData(
                data,
                dateTaken,
                width,
                height
            )
        }
    }

    private fun handleMediaRowData(
        data: String,
        dateTaken: Long,
        width: Int,
        height: Int
    ): Result {
        // Order matters: only rows that pass checkScreenShot and exist on disk reach
        // checkCallback, so only those paths get recorded.
        val result = checkScreenShot(data, dateTaken, width, height)
        if (!result.success) {
            return result
        }

        val file = File(data)
        if (!file.exists()) {
            return Result(false, "the lastest image don't exist", true)
        }

        if (checkCallback(data)) {
            // imagePath stays empty here, but ScheduleTask never reads it when hasCallback is
            // true.
            return Result(true, true)
        }
        return result
    }

    /**
     * 判断当前截图是否已经触发过外部事件，此处判断下缓存避免多次处理
     */
    private fun checkCallback(imagePath: String): Boolean {
        if (sHasCallbackPaths.contains(imagePath)) {
            Debugger.info("checkCallback has callback", TAG)
            return true
        }

        //限定数组上限
        if (sHasCallbackPaths.size >= 20) {
            sHasCallbackPaths.removeAt(0)
        }
        // Recorded before the listener runs, so any later task that sees the same path stops here.
        sHasCallbackPaths.add(imagePath)
        return false
    }

    private fun checkScreenShot(imagePath: String, dateTaken: Long, width: Int, height: Int): Result {
        /**
         * 判断图片状态,主要依据：
         * 1、图片的拍摄时间需在监听开始之后且在15s以内
         * 2、图片大小的长宽需不超过屏幕尺寸
         * 3、图片路径需包含截屏关键词
         */
        if (imagePath.isEmpty()) {
            return Result(false, "the lastest image's path is null", true)
        }

        //当发现媒体库写入时间太晚时，进一步规避误判的可能
        val timeDiff = System.currentTimeMillis() - dateTaken
        // The limit is 15000 ms: an image taken 16 s ago, or before register, is rejected.
        val timeRet = dateTaken < startListenerTimestamp || timeDiff > 10 * 1000 + 5000
        if (timeRet) {
            Debugger.info(
                "time is not match, " +
                        "dateTaken < startListenerTimestamp = ${dateTaken < startListenerTimestamp}, " +
                        "System.currentTimeMillis() - dateTaken = $timeDiff",
                TAG
            )
            return Result(false, "the lastest image's time is not match", true)
        }

        //判断图片尺寸是否全屏
        val sizeRet = width > screenWidth || height > screenHeight
        val realSizeRet = height > screenWidth || width > screenHeight
        // Rejected only if it is too big in both orientations: on a 1080x2400 screen a 2400x1080
        // image passes, while 1440x3200 fails; sizes left at 0 by read errors always pass.
        if (sizeRet && realSizeRet) {
            Debugger.info(
                "size not match, " +
                        "screenWidth = $screenWidth, " +
                        "screenHeight = $screenHeight",
                TAG
            )
            return Result(false, "the lastest image's size is not match", true)
        }

        for (keyWord in SCREEN_SHOT_KEYWORDS) {
            // Case-insensitive substring match; the first matching keyword ends the loop with
            // success.
            if (imagePath.contains(keyWord, true)) {
                return Result(true, imagePath)
            }
        }

        Debugger.info("keywork not match", TAG)
        return Result(false, "the lastest image don't contain keyword", true)
    }
}
