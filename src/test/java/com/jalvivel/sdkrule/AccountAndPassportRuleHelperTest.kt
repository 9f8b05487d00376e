/*
 * Sets a password rule through AccountAndPassportRuleHelper and checks that isPasswordAllowed
 * refuses each breaking password with a toast naming the reason. The rule is static state, so it
 * is cleared in a finally block. The test also checks that an RnSdkRuleComponent with bundle
 * "sdkRule" is registered with the React helper.
 */
package com.jalvivel.sdkrule

import com.dratetor.react.component.RnSdkRuleComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import example.GameApplication
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = GameApplication::class)
class AccountAndPassportRuleHelperTest {

    @Test
    fun passwordsBreakingTheRuleAreRefusedWithTheirReason() {
        val host = Host()
        // The rule asks for 6 to 20 characters and at least one letter. Because sameLetter is
        // false, a password of one repeated character is refused.
        AccountAndPassportRuleHelper.setAccountAndPasswordRule("{\"password\":{\"minLength\":6,\"maxLength\":20,\"needLetter\":true,\"sameLetter\":false}}")
        try {
            // "a1" has 2 characters, fewer than the minimum of 6.
            assertFalse(AccountAndPassportRuleHelper.isPasswordAllowed(host.activity, "", "a1"))
            assertEquals("The password has too few or too many characters", ShadowToast.getTextOfLatestToast())
            assertFalse(AccountAndPassportRuleHelper.isPasswordAllowed(host.activity, "", "123456"))
            assertEquals("The password needs a letter", ShadowToast.getTextOfLatestToast())
            // "aaaaaa" meets the length and letter rules, and is refused only because every
            // character is the same.
            assertFalse(AccountAndPassportRuleHelper.isPasswordAllowed(host.activity, "", "aaaaaa"))
            assertFalse(AccountAndPassportRuleHelper.isPasswordAllowed(host.activity, "player1", "player1"))
            assertEquals("The password cannot be the account", ShadowToast.getTextOfLatestToast())
            assertTrue(AccountAndPassportRuleHelper.isPasswordAllowed(host.activity, "player1", "secret77"))
        } finally {
            // Passing null clears the rule so later tests check passwords without it.
            AccountAndPassportRuleHelper.setAccountAndPasswordRule(null)
        }
        val rn = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName) as ReactHelperProtocol
        assertTrue(rn.reactBundleComponents.any { it is RnSdkRuleComponent && it.bundleName() == "sdkRule" })
    }
}
