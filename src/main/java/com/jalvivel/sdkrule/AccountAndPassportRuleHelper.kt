package com.jalvivel.sdkrule

import android.content.Context
import android.widget.Toast
import org.json.JSONObject

/**
 * The account and password rules of the account server's configuration (domain key
 * accountAndPasswordRule): {"account":{...},"password":{...}}, each with minLength, maxLength,
 * needLetter (a letter is required), sameLetter (one repeated character is allowed) and
 * specialSymbol (characters other than letters and digits are allowed); the password may not
 * equal the account. Without a rule, everything is allowed. A broken rule tells the player why.
 */
object AccountAndPassportRuleHelper {
    private const val TAG = "AccountAndPassportRuleHelper"
    private var rule: JSONObject? = null

    fun setAccountAndPasswordRule(ruleJson: String?) {
        rule = try {
            if (ruleJson.isNullOrEmpty()) null else JSONObject(ruleJson)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Whether the account fits the rule; if not, the player is told */
    fun isAccountAllowed(context: Context, account: String): Boolean {
        val accountRule = rule?.optJSONObject("account") ?: return true
        val message = check(accountRule, account, R.string.ft_sdk_rule_login_dialog_invalid_account_length,
            R.string.ft_sdk_rule_login_dialog_invalid_account_no_letter, R.string.ft_sdk_rule_login_dialog_invalid_account_same_letter,
            R.string.ft_sdk_rule_login_dialog_invalid_account_special_symbol)
        return tell(context, message)
    }

    /** Whether the password fits the rule and differs from the account; if not, the player is told */
    fun isPasswordAllowed(context: Context, account: String?, password: String): Boolean {
        val passwordRule = rule?.optJSONObject("password") ?: return true
        var message = check(passwordRule, password, R.string.ft_sdk_rule_login_dialog_invalid_password_length,
            R.string.ft_sdk_rule_login_dialog_invalid_password, R.string.ft_sdk_rule_login_dialog_invalid_password_same_letter,
            R.string.ft_sdk_rule_login_dialog_invalid_password_special_symbol)
        if (message == 0 && !account.isNullOrEmpty() && account == password) {
            message = R.string.ft_sdk_rule_login_dialog_account_unequal_password
        }
        return tell(context, message)
    }

    /** The message id of the first broken part of the rule, 0 when none is broken */
    private fun check(part: JSONObject, text: String, lengthId: Int, letterId: Int, sameId: Int, symbolId: Int): Int = when {
        text.length < part.optInt("minLength", 0) || text.length > part.optInt("maxLength", Int.MAX_VALUE) -> lengthId
        part.optBoolean("needLetter", false) && text.none { it.isLetter() } -> letterId
        !part.optBoolean("sameLetter", true) && text.isNotEmpty() && text.all { it == text[0] } -> sameId
        !part.optBoolean("specialSymbol", true) && text.any { !it.isLetterOrDigit() } -> symbolId
        else -> 0
    }

    private fun tell(context: Context, message: Int): Boolean {
        if (message == 0) return true
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
        return false
    }
}
