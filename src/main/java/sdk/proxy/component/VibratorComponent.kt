/*
 * Vibrates the device for two router commands: a brief single tap, and a repeated pulse pattern
 * lasting a given number of seconds. Both call init to fetch the system Vibrator lazily, then do
 * nothing if the device reports no vibrator. Each cancels any running vibration before playing its
 * waveform once. Pulses use amplitude 64 where amplitude control exists, and plain on/off timings
 * otherwise.
 */
package sdk.proxy.component

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.TextUtils

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.utils.Params

class VibratorComponent : ServiceComponent() {

    companion object {

        /**
         * Timings alternate wait and on durations in milliseconds: wait 0 ms, then vibrate 50 ms.
         */
        private val oneShotTiming = longArrayOf(0, 50)
        /**
         * A regular shake pulses 400 ms on with 200 ms gaps.
         */
        private const val VIBRATE_TIME: Long = 400
        private const val VIBRATE_DELAY_TIME: Long = 200
    }

    private var vibrator: Vibrator? = null
    /**
     * Cached once when the vibrator is first fetched; false until init runs.
     */
    private var isHasVibrator = false
    fun doSinglePointShake(params: Params?) {
        init()
        if (isHasVibrator) oneShotVibrator()
    }

    fun doRegularShake(params: Params) {
        // Seconds as text, defaulting to "3". A non-numeric value makes toLong throw
        // NumberFormatException.
        var shakeTime = params.getString("shakeTime")
        if (TextUtils.isEmpty(shakeTime)) {
            shakeTime = "3"
        }
        init()
        if (isHasVibrator) doRegularShake(shakeTime)
    }

    private fun init() {
        if (vibrator == null) {
            vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                    vibratorManager.defaultVibrator
                } else {
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
            isHasVibrator = vibrator!!.hasVibrator()
        }
    }

    private fun createRegularShakeTiming(shakeTime: Long): LongArray {
        // Example: 3 s is 3000 ms. (3000 - 400) / 600 = 4.33, which rounds up to 5 extra pulses,
        // for 400 + 5 × 600 = 3400 ms in total. For 0 s, ceil(-0.67) gives 0, leaving a single 400
        // ms pulse.
        val repeatCount =
            Math.ceil((shakeTime - VIBRATE_TIME) * 1.0 / (VIBRATE_DELAY_TIME + VIBRATE_TIME)).toInt()
        // Two slots per pulse, a gap then an on time; the first gap is 0 so vibration starts at
        // once.
        val timings = LongArray((repeatCount + 1) * 2)
        timings[0] = 0
        timings[1] = VIBRATE_TIME
        var index = 1
        while (index <= repeatCount) {
            timings[index * 2] = VIBRATE_DELAY_TIME
            timings[index * 2 + 1] = VIBRATE_TIME
            index += 1
        }
        return timings
    }

    private fun doRegularShake(shakeTime: String) {
        val vibrator = this.vibrator ?: return

        // Cancelling first makes a new request replace any pattern already playing.
        vibrator.cancel()

        val timings = createRegularShakeTiming(shakeTime.toLong() * 1000L)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect =
                if (vibrator.hasAmplitudeControl()) {
                    // Even slots (gaps) stay at amplitude 0, and odd slots (on times) get 64 on
                    // the 1 to 255 scale.
                    val amplitudes = IntArray(timings.size)
                    var index = 0
                    while (index < timings.size / 2) {
                        amplitudes[index * 2 + 1] = 64
                        index += 1
                    }
                    // A repeat index of -1 plays the pattern once without looping.
                    VibrationEffect.createWaveform(timings, amplitudes, -1)
                } else VibrationEffect.createWaveform(timings, -1)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(timings, -1)
        }
    }

    private fun oneShotVibrator() {
        val vibrator = this.vibrator ?: return
        vibrator.cancel()

        // The single tap uses VibrationEffect only from Android Q upward, while the regular shake
        // does so from O. Below those levels, the long-array call plays the same timings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val vibrationEffect =
                if (vibrator.hasAmplitudeControl()) {
                    val amplitudes = IntArray(oneShotTiming.size)
                    var index = 0
                    while (index < oneShotTiming.size / 2) {
                        amplitudes[index * 2 + 1] = 64
                        index += 1
                    }
                    VibrationEffect.createWaveform(oneShotTiming, amplitudes, -1)
                } else VibrationEffect.createWaveform(oneShotTiming, -1)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(oneShotTiming, -1)
        }
    }
}
