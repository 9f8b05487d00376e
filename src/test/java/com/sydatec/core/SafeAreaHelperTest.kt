/*
 * Checks the values the game reads about the screen and the device state. SafeAreaHelper gives the
 * cutout padding as a fraction of the screen's long side, while both BJMSafeAreaHelper variants
 * give it in pixels. ThermalStateInfo folds PowerManager thermal statuses into levels 0 to 3 and
 * reports power save. SimulatorInfo names emulator marks as JSON, or returns an empty string when
 * there are none. notchedActivity sets an 80 px top cutout and clears the cached insets so the
 * helpers read it.
 */
package com.sydatec.core

import android.content.Context
import android.graphics.Insets
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.PowerManager
import android.view.DisplayCutout
import com.obbedex.common.webview.BJMSafeAreaHelper
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class SafeAreaHelperTest {

    /** The game's activity on a screen with an 80 px cutout at the top */
    private fun notchedActivity() = Host().activity.also {
        val root = it.window.decorView.viewRootImpl
        root.insetsController.state.setDisplayCutout(DisplayCutout(Insets.of(0, 80, 0, 0), null, Rect(100, 0, 200, 80), null, null))
        // Without this the view root keeps its earlier insets and the new cutout would not be
        // read.
        ReflectionHelpers.setField(root, "mLastWindowInsets", null)
    }

    @Test
    fun unityGameReadsSafeAreaEmulatorAndThermalState() {
        val activity = notchedActivity()
        assertTrue(SafeAreaHelper.updateCutoutRect())
        val longSide = maxOf(activity.window.decorView.width, activity.window.decorView.height)
        // The padding is divided by the longer window side, so a long side of 800 px would give
        // 0.1.
        assertEquals(80f / longSide, SafeAreaHelper.getPaddingTop(), 1e-6f)
        // No light sensor is registered here, and its absence is reported as a mark.
        assertTrue(SimulatorInfo.getSimulatorInfo().contains("LightSensor"))
        shadowOf(activity.getSystemService(PowerManager::class.java)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        // THERMAL_STATUS_SEVERE maps to level 3, the same level as SHUTDOWN in the test below.
        assertEquals(3, ThermalStateInfo.getThermalState())
    }

    @Test
    fun webViewsReadTheCutoutInPixels() {
        val activity = notchedActivity()
        assertTrue(BJMSafeAreaHelper.updateCutoutRect(activity))
        assertEquals(80f, BJMSafeAreaHelper.getPaddingTop())
        assertTrue(org.zaltador.ftintelligentservicelibrary.BJMSafeAreaHelper.updateCutoutRect(activity))
        // Both webview helpers give the raw 80 px, not a fraction.
        assertEquals(80f, org.zaltador.ftintelligentservicelibrary.BJMSafeAreaHelper.getPaddingTop())
    }

    @Test
    fun noCutoutIsReportedAsNoSafeArea() {
        Host()
        // Without a cutout, updateCutoutRect returns false.
        assertFalse(SafeAreaHelper.updateCutoutRect())
    }

    @Test
    fun thermalLevelsAndPowerSave() {
        val power = shadowOf(Host().activity.getSystemService(PowerManager::class.java))
        mapOf(PowerManager.THERMAL_STATUS_NONE to 0, PowerManager.THERMAL_STATUS_LIGHT to 1,
            PowerManager.THERMAL_STATUS_MODERATE to 2, PowerManager.THERMAL_STATUS_SHUTDOWN to 3).forEach { (status, level) ->
            power.setCurrentThermalStatus(status)
            assertEquals(level, ThermalStateInfo.getThermalState())
        }
        power.setIsPowerSaveMode(true)
        assertTrue(ThermalStateInfo.isPowerSaveMode())
    }

    @Test
    fun emulatorMarksAreNamedAndAPhoneHasNone() {
        val activity = Host().activity
        shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        // With a light sensor present and no other mark, the result is an empty string.
        assertEquals("", SimulatorInfo.getSimulatorInfo())
        ShadowBuild.setHardware("ranchu")
        assertEquals("""{"Hardware":"ranchu"}""", SimulatorInfo.getSimulatorInfo())
    }
}
