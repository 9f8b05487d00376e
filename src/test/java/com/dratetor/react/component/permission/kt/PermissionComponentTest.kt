/*
 * Checks the permission events the game sends through Host: requests, state queries and opening
 * the settings page. It also checks the answer printed back to the game and the statistics written
 * to the collection component's report file. play captures System.out while its steps run, because
 * that is where the answers appear. request builds a doRequestPermissions event whose permission
 * field joins several names with a backtick. reports reads the report file, or gives an empty
 * string when the file does not exist. Each request is answered by a permission step carrying
 * request code 1002, the permission and its grant result.
 */
package com.dratetor.react.component.permission.kt

import android.Manifest
import com.dratetor.router.component.CollectionComponent
import com.dratetor.router.pool.ComponentPool
import example.GameApplication
import example.Host
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class PermissionComponentTest {

    /** What the game and the screen receive while the steps run */
    private fun Host.play(vararg steps: String): String {
        val out = ByteArrayOutputStream()
        val old = System.out
        // The stream autoflushes, so every println lands in the buffer. Restoring the old stream
        // in finally keeps a failing step from leaving System.out captured for later tests.
        System.setOut(PrintStream(out, true))
        try {
            steps.forEach { step(it) }
        } finally {
            System.setOut(old)
        }
        return out.toString()
    }

    private fun request(permissions: String) =
        """event {"eventName":"doRequestPermissions","eventData":"{\"permission\":\"$permissions\"}"}"""

    private fun reports() =
        ComponentPool.getInstance().getComponent<CollectionComponent>(CollectionComponent::class.java.canonicalName)!!.reportFile
            .let { if (it.exists()) it.readText() else "" }

    @Test
    fun gameRequestsAPermissionAndGetsTheAnswerWithItsStatistics() {
        val host = Host()
        // Grant result -1 is PackageManager.PERMISSION_DENIED, so the camera is denied. The next
        // assertion checks that the camera alone was asked for.
        val answer = host.play(request(Manifest.permission.CAMERA), "permission 1002 ${Manifest.permission.CAMERA} -1")
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(host.activity).lastRequestedPermission.requestedPermissions)
        // denied after being asked, without the rationale: "2"
        assertTrue(answer, answer.contains("""{"eventData":{"msg":"","code":"100","obj":[{"permissionName":"android.permission.CAMERA","status":"2"}]},"eventName":"doRequestPermissions"}"""))
        val reports = reports()
        // The report must hold an event with ep permission and eb p_104. It must also hold a
        // record of kind permission whose status is the -1 given above.
        assertTrue(reports, reports.contains(""""ep":"permission"""") && reports.contains(""""eb":"p_104""""))
        assertTrue(reports.contains(""""kind":"permission"""") && reports.contains(""""status":"-1""""))
    }

    @Test
    fun aPermissionsStateAndTheSettingsPage() {
        val host = Host()
        val has = """event {"eventName":"doHasSelfPermissions","eventData":"{\"permission\":\"${Manifest.permission.RECORD_AUDIO}\"}"}"""
        // Before any grant, RECORD_AUDIO reports status 1. Once the shadow application grants it,
        // the same query reports 0.
        assertTrue(host.play(has).contains(""""status":"1""""))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(host.play(has).contains(""""status":"0""""))
        // A request whose permission is only a space answers code 101 instead of asking.
        assertTrue(host.play(request(" ")).contains(""""code":"101""""))
        val settings = host.play("""event {"eventName":"doOpenPermissionSetting","eventData":""}""")
        // The settings event starts the application details settings screen with a package URI.
        assertTrue(settings, settings.contains("activity <- android.settings.APPLICATION_DETAILS_SETTINGS package:"))
    }

    @Test
    fun phoneStateAnswersAreCountedYesOrNo() {
        val host = Host()
        // READ_PHONE_STATE is counted on its own. A grant writes ep read_phonestate_permission
        // with eb yes, and writes no p_100 entry.
        host.play(request(Manifest.permission.READ_PHONE_STATE), "permission 1002 ${Manifest.permission.READ_PHONE_STATE} 0")
        val reports = reports()
        assertTrue(reports, reports.contains(""""ep":"read_phonestate_permission"""") && reports.contains(""""eb":"yes""""))
        assertTrue(!reports.contains("p_100"))
    }

    @Test
    fun storageIsAskedAsMediaImagesOnAndroid13Targets() {
        val host = Host()
        // Both storage permissions are asked for as the single READ_MEDIA_IMAGES. Its grant is
        // reported back under each name that was requested, in the order given.
        val answer = host.play(
            request("${Manifest.permission.READ_EXTERNAL_STORAGE}`${Manifest.permission.WRITE_EXTERNAL_STORAGE}"),
            "permission 1002 ${Manifest.permission.READ_MEDIA_IMAGES} 0"
        )
        assertArrayEquals(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), shadowOf(host.activity).lastRequestedPermission.requestedPermissions)
        assertTrue(answer, answer.contains("""[{"permissionName":"android.permission.READ_EXTERNAL_STORAGE","status":"0"},{"permissionName":"android.permission.WRITE_EXTERNAL_STORAGE","status":"0"}]"""))
    }

    @Test
    fun storageDeniedForGoodOnAndroid13TargetsIsReportedSo() {
        val host = Host()
        // Denying READ_MEDIA_IMAGES here makes a later state query for READ_EXTERNAL_STORAGE
        // answer 2.
        host.play(request(Manifest.permission.READ_EXTERNAL_STORAGE), "permission 1002 ${Manifest.permission.READ_MEDIA_IMAGES} -1")
        val has = host.play("""event {"eventName":"doHasSelfPermissions","eventData":"{\"permission\":\"${Manifest.permission.READ_EXTERNAL_STORAGE}\"}"}""")
        assertTrue(has, has.contains(""""status":"2""""))
    }
}
