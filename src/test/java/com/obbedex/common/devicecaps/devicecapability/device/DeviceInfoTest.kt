/*
 * Exercises the device capability collectors. DeviceInfo.getDeviceInfo builds one JSON report with
 * sections for CPU, display, properties, storage, sensors, features and more, and
 * SensorFeatureInfo caches its lists in static fields that the tests clear. SafeAreaHelper reads
 * the cutout from the platform and otherwise from vendor properties. The file also checks typed
 * storage in SPUtil and the byte and size helpers in ByteUtil and StorageManagerHelper.
 */
package com.obbedex.common.devicecaps.devicecapability.device

import android.content.Context
import android.content.pm.FeatureInfo
import android.graphics.Insets
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.DisplayCutout
import com.obbedex.common.devicecaps.devicecapability.utils.ByteUtil
import com.obbedex.common.devicecaps.devicecapability.utils.SPUtil
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class DeviceInfoTest {

    @Test
    fun gameReadsTheDeviceCapabilityReport() {
        val activity = Host().activity
        shadowOf(activity.packageManager).addSystemAvailableFeature(FeatureInfo().apply { name = "android.hardware.camera" })
        // The feature list is cached in a static field, so it is cleared to make the report
        // include the camera feature added above.
        ReflectionHelpers.setStaticField(SensorFeatureInfo::class.java, "sFeatureListObj", null)
        val report = DeviceInfo.getDeviceInfo(activity)
        listOf("Cpu", "Ram", "Display", "Properties", "SystemProperties", "Storage", "MediaCodec", "Camera", "Sensor", "Feature", "Harmony")
            .forEach { assertTrue(it, report.has(it)) }
        assertTrue(report.getJSONObject("Display").getInt("Width") > 0)
        assertEquals(android.os.Build.MODEL, report.getJSONObject("Properties").getString("MODEL"))
        // Feature names become keys with dots replaced by underscores, for example
        // "android.hardware.camera" becomes "android_hardware_camera".
        assertTrue(report.getJSONObject("Feature").has("android_hardware_camera"))
    }

    @Test
    fun sensorsAreKeyedByFormattedNameWithTheirReportingMode() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_SIGNIFICANT_MOTION)
        shadowOf(sensor).setName("Motion 2.0")
        // The reporting mode is placed in mFlags one bit up, where the platform's getReportingMode
        // reads it.
        ReflectionHelpers.setField(sensor, "mFlags", Sensor.REPORTING_MODE_SPECIAL_TRIGGER shl 1)
        val context = Host().activity
        shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(sensor)
        ReflectionHelpers.setStaticField(SensorFeatureInfo::class.java, "sSensorListObj", null)
        val sensors = SensorFeatureInfo.getSensorList(context)
        // Spaces and dots in the sensor name become underscores, so "Motion 2.0" is keyed as
        // "Motion_2_0".
        assertEquals("REPORTING_MODE_SPECIAL_TRIGGER", sensors.getJSONObject("Motion_2_0").getString("ReportingMode"))
    }

    @Test
    fun cutoutComesFromThePlatformElseFromTheVendorProbes() {
        val activity = Host().activity
        ShadowSystemProperties.override("ro.miui.notch", "1")
        // With no platform cutout set, the vendor property path is taken and reports a top padding
        // of 89.
        assertTrue(SafeAreaHelper.updateCutoutRect(activity))
        assertEquals(89f, SafeAreaHelper.getPaddingTop())

        val root = activity.window.decorView.viewRootImpl
        root.insetsController.state.setDisplayCutout(DisplayCutout(Insets.of(0, 80, 0, 0), null, Rect(400, 0, 680, 80), null, null))
        // Clearing the cached insets makes the next read see the new cutout instead of stale
        // insets.
        ReflectionHelpers.setField(root, "mLastWindowInsets", null)
        assertTrue(SafeAreaHelper.updateCutoutRect(activity))
        // Once the platform reports a cutout, its 80 px top inset is used instead of the vendor
        // value.
        assertEquals(80f, SafeAreaHelper.getPaddingTop())
        assertEquals(0f, SafeAreaHelper.getPaddingButtom())
    }

    @Test
    fun storeKeepsTypesAndBytesRoundTrip() {
        val context = Host().activity
        SPUtil.put(context, "level", 3)
        SPUtil.put(context, "list", listOf(1))
        assertEquals(3, SPUtil.get(context, "level", 0))
        assertEquals("[1]", SPUtil.get(context, "list", ""))
        // Asking with a Double default for a key stored as an Int gives null, not a converted
        // value.
        assertNull(SPUtil.get(context, "level", 0.0))
        SPUtil.remove(context, "level")
        assertFalse(SPUtil.contains(context, "level"))

        // The value is written after one leading byte (9), so it is read back from offset 1.
        assertEquals(-123456789, ByteUtil.toInt32(ByteUtil.unicon(byteArrayOf(9), ByteUtil.toBigEndianBytes(-123456789)), 1))
        assertEquals(Long.MIN_VALUE + 7, ByteUtil.toInt64(ByteUtil.toBigEndianBytes(Long.MIN_VALUE + 7)))
        // The output stops at the first zero byte, so the 0 and 1 after it are not printed.
        assertEquals("7f80ff", ByteUtil.byteToString(byteArrayOf(0x7f, 0x80.toByte(), 0xff.toByte(), 0, 1)))
        // 1536 / 1024 = 1.5, printed with two decimals and a space on each side.
        assertEquals(" 1.50 KB ", StorageManagerHelper.getUnit(1536f, 1024f))
    }
}
