/*
 * Drives the account pages of the mainland SDK: finding a password by phone, resetting it on a
 * second screen, recovery in the login dialog and binding an email. AccountServer acts as the
 * server. Its register takes account, password, phone and email, and code() pulls the verification
 * code from the output that jsOut captures when a code is sent. Pages are either built directly as
 * BJMGFActivity with a page class extra, then driven by clicks and looper idles, or opened through
 * Host.step commands.
 */
package com.zaltador.bjsdk_mainland_new.ui.view.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.jalvivel.foundation.bean.PassPort
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.ui.activity.BJMGFActivity
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper
import com.zaltador.bjsdk_mainland_new.R
import com.zaltador.bjsdk_mainland_new.app.tools.BJMGFSDKTools
import com.zaltador.bjsdk_mainland_new.model.AccountServer
import com.zaltador.bjsdk_mainland_new.ui.view.account.bindmail.impl.BindEmailView
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwd.impl.FindPwdCenterPage
import com.zaltador.bjsdk_mainland_new.ui.view.account.findpwdfullscreen.FindPwdCenterViewFullScreen
import example.GameApplication
import example.Host
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import sdk.proxy.component.jsOut

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class AccountPagesTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test looks them up.
     */
    private fun page(pageClass: Class<*>): BJMGFActivity = Robolectric.buildActivity(BJMGFActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BJMGFActivity::class.java).putExtra(BJMGFActivity.PAGE_CLASS_NAME_KEY, pageClass.name)).setup().get()

    private fun type(activity: BJMGFActivity, id: Int, text: String) =
        ((activity.findViewById<ViewGroup>(id)).getChildAt(1) as EditText).setText(text)

    /**
     * Runs the main-looper tasks that are due, such as callbacks posted by a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPasswordIsFoundByPhoneAndResetOnTheAccountServer() {
        Host()
        AccountServer.register("reset1", "old1pw", "13800003333", "")
        val activity = page(FindPwdCenterViewFullScreen::class.java)
        type(activity, R.id.bjmgf_sdk_float_account_manager_bindphone_editTextId, "reset1")
        // The pause passes in real time, which idle() does not do because it only runs looper
        // tasks.
        Thread.sleep(1100)
        activity.findViewById<View>(R.id.bjmgf_sdk_account_manager_bindphone_nextId).performClick()
        idle()
        val sent = jsOut {
            // Confirming the dialog sends the code, and its text ends up in the captured output.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
        }
        activity.findViewById<EditText>(R.id.bjmgf_sdk_page_code).setText(code(sent))
        activity.findViewById<View>(R.id.bjmgf_sdk_page_next).performClick()
        idle()
        type(activity, R.id.bjmgf_sdk_float_account_manager_bindemail_editTextId, "new2pass")
        Thread.sleep(600)
        activity.findViewById<View>(R.id.bjmgf_sdk_account_manager_bindemail_nextId).performClick()
        idle()
        // The new password reached the server only if the code step passed.
        assertEquals("new2pass", AccountServer.account("reset1")!!.password)
    }

    @Test
    fun theAccountBeingRecoveredIsTheOneTypedAndItsNameIsSavedAfterTheReset() {
        val host = Host()
        AccountServer.register("reset2", "old1pw", "13800004444", "")
        // With no current passport, the account can come only from what is typed on the page.
        BaseSdkTools.getInstance().currentPassPort = null
        AccountAndPassportRuleHelper.setAccountAndPasswordRule("{\"password\":{\"minLength\":6}}")
        try {
            host.step("start ${BJMGFActivity::class.java.name} {\"Page_Class_Name_Key\":\"${FindPwdCenterViewFullScreen::class.java.name}\"}")
            host.step("tap bjmgf_sdk_account_manager_bindphone_nextId")
            // Tapping next with an empty account field is refused with a toast, and the page does
            // not move on.
            assertEquals("Please enter the account to recover", ShadowToast.getTextOfLatestToast())
            host.step("type bjmgf_sdk_float_account_manager_bindphone_editTextId reset2")
            host.step("tap bjmgf_sdk_account_manager_bindphone_nextId")
            val sent = jsOut { host.step("tap OK") }
            host.step("type bjmgf_sdk_page_code ${code(sent)}")
            host.step("tap bjmgf_sdk_page_next")
            host.step("type bjmgf_sdk_float_account_manager_bindemail_editTextId reset2")
            host.step("tap bjmgf_sdk_account_manager_bindemail_nextId")
            // The minLength-only rule still refuses a password equal to the account.
            assertEquals("The password cannot be the account", ShadowToast.getTextOfLatestToast())
            host.step("type bjmgf_sdk_float_account_manager_bindemail_editTextId new4pass")
            host.step("tap bjmgf_sdk_account_manager_bindemail_nextId")
            assertEquals("new4pass", AccountServer.account("reset2")!!.password)
            // After the reset the account name is saved under "MODIFY_PASSWORD_USER_NAME".
            assertEquals("reset2", SpUtil.getStringValue(host.activity, "MODIFY_PASSWORD_USER_NAME", ""))
        } finally {
            AccountAndPassportRuleHelper.setAccountAndPasswordRule(null)
        }
    }

    @Test
    fun recoveryInTheLoginDialogRefusesAWrongCodeResetsByTheRightOneAndSendsAForgottenAccountToService() {
        val host = Host()
        AccountServer.register("dlg1", "old1pw", "", "d1@example.com")
        // This number appears in the customer service message shown below.
        BJMGFSDKTools.getInstance().publicNumber = "gm1"
        host.step("dialog ${FindPwdCenterPage::class.java.name}")
        host.step("type bjmgf_sdk_find_pwd_nameEditTextId dlg1")
        Thread.sleep(1100)
        host.step("tap bjmgf_sdk_find_password_nextStepBtnId")
        Thread.sleep(600)
        val sent = jsOut { host.step("tap OK") }
        host.step("type bjmgf_sdk_page_code 000000")
        host.step("type bjmgf_sdk_page_password new3pass")
        host.step("tap bjmgf_sdk_page_next")
        // A wrong code is refused, and the typed new password is kept for the retry with the right
        // code.
        assertEquals("The code is wrong", ShadowToast.getTextOfLatestToast())
        host.step("type bjmgf_sdk_page_code ${code(sent)}")
        host.step("tap bjmgf_sdk_page_next")
        assertEquals("new3pass", AccountServer.account("dlg1")!!.password)
        host.step("dialog ${FindPwdCenterPage::class.java.name}")
        val shown = jsOut { host.step("tap Forgot account") }
        // "Forgot account" shows the service contact with the public number set above.
        assertTrue(shown, shown.contains("screen <- Contact the customer service at gm1"))
    }

    /** The code that the server stand-in sent, as the player reads it */
    private fun code(sent: String) = Regex("code (\\d+) sent").find(sent)!!.groupValues[1]

    @Test
    fun bindingAnEmailCountsDownItsCodeAndBindsIt() {
        Host()
        AccountServer.register("mail1", "pw1pw1", "", "")
        // The bound email goes to the account of the current passport.
        BaseSdkTools.getInstance().currentPassPort = PassPort().apply { pp = "mail1" }
        val activity = page(BindEmailView::class.java)
        type(activity, R.id.bjmgf_sdk_float_account_manager_bindemail_editTextId_email, "m1@example.com")
        val get = activity.findViewById<Button>(R.id.bjmgf_sdk_float_account_manager_bindemail_getId)
        val sent = jsOut {
            get.performClick()
            idle()
        }
        // One second of looper time takes the resend countdown from its start down to 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Resend in 59s", get.text.toString())
        type(activity, R.id.bjmgf_sdk_float_account_manager_bindemail_editTextId_checkcode, "000000")
        activity.findViewById<View>(R.id.bjmgf_sdk_float_account_manager_bindemail_ok).performClick()
        idle()
        assertEquals("The code is wrong", ShadowToast.getTextOfLatestToast())
        // After the wrong code the email is still empty on the server.
        assertEquals("", AccountServer.account("mail1")!!.email)
        type(activity, R.id.bjmgf_sdk_float_account_manager_bindemail_editTextId_checkcode, code(sent))
        Thread.sleep(600)
        activity.findViewById<View>(R.id.bjmgf_sdk_float_account_manager_bindemail_ok).performClick()
        idle()
        assertEquals("m1@example.com", AccountServer.account("mail1")!!.email)
    }
}
