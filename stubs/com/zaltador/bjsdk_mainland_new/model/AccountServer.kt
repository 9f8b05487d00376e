package com.zaltador.bjsdk_mainland_new.model

/**
 * Stand-in for the maker's account server (a sign-in service), which the account pages'
 * presenters call. It keeps accounts in memory: names, passwords and the bound phone and email.
 * A verification code "sent" to a phone or an email is printed as it would arrive; the codes are
 * numbered from 246810 on. A code must match its request's key (kind:account:number) to reset a
 * password.
 */
object AccountServer {
    class Account(val name: String, var password: String, var mobile: String, var email: String)

    const val ERROR_NO_ACCOUNT = 10001
    const val ERROR_WRONG_CODE = 10002
    private val accounts = linkedMapOf<String, Account>()
    private val codes = mutableMapOf<String, Pair<String, String>>()
    private var nextCode = 246810

    @JvmStatic
    fun register(name: String, password: String, mobile: String, email: String) {
        accounts[name] = Account(name, password, mobile, email)
    }

    @JvmStatic
    fun account(name: String?): Account? = accounts[name]

    @JvmStatic
    fun accountNames(): List<String> = accounts.keys.toList()

    /** Sends a code to the account's phone ("mobile") or email; the key the reset needs, null without such a contact */
    @JvmStatic
    fun sendCode(name: String?, kind: String): String? {
        val account = accounts[name] ?: return null
        val target = if (kind == "mobile") account.mobile else account.email
        if (target.isEmpty()) return null
        val key = "$kind:${account.name}:$nextCode"
        codes[key] = account.name to send(target)
        return key
    }

    private fun send(target: String): String {
        val code = (nextCode++).toString()
        println("server <- code $code sent to $target")
        return code
    }

    @JvmStatic
    fun resetPassword(key: String?, code: String?, password: String): Boolean {
        val (name, expected) = codes[key] ?: return false
        if (expected != code) return false
        codes.remove(key)
        accounts[name]?.password = password
        return true
    }

    @JvmStatic
    fun sendBindCode(email: String) {
        codes["bind-$email"] = "" to send(email)
    }

    @JvmStatic
    fun bindEmail(name: String?, email: String, code: String): Boolean {
        val account = accounts[name] ?: return false
        if (codes["bind-$email"]?.second != code) return false
        codes.remove("bind-$email")
        account.email = email
        return true
    }

    @JvmStatic
    fun setPassword(name: String?, password: String): Boolean {
        val account = accounts[name] ?: return false
        account.password = password
        return true
    }
}
