/*
 * Sends shake events through the Host and reads the last vibration pattern from the shadow
 * Vibrator to check the timings each event produces.
 */
package sdk.proxy.component

import android.os.Vibrator
import example.GameApplication
import example.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class VibratorComponentTest {
    private fun pattern(): LongArray? =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)).pattern

    @Test
    fun gameShakesTheDeviceForTheGivenSeconds() {
        Host().step("""event {"eventName":"doRegularShake","eventData":"{\"shakeTime\":\"1\"}"}""")
        // One second gives a 0 ms delay, then 400 on, 200 off and 400 on, which sums to 1000 ms.
        assertArrayEquals(longArrayOf(0, 400, 200, 400), pattern())
    }

    @Test
    fun regularShakeLastsThreeSecondsWithoutShakeTimeAndSinglePointIsOnePulse() {
        val host = Host()
        host.step("""event {"eventName":"doRegularShake","eventData":"{}"}""")
        // Without shakeTime the pattern is 0 and 400, then five 200 ms gaps, each followed by a
        // 400 ms pulse.
        assertArrayEquals(longArrayOf(0, 400) + LongArray(10) { if (it % 2 == 0) 200 else 400 }, pattern())
        host.step("""event {"eventName":"doSinglePointShake","eventData":"{}"}""")
        assertArrayEquals(longArrayOf(0, 50), pattern())
    }
}
