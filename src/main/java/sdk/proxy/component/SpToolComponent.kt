package sdk.proxy.component

import android.content.Context
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.SpToolProtocol

/**
 * The SDK's SharedPreferences file, the one the privacy policy keeps its agreement and logout mark in
 * (PolicyModule.localLabel).
 */
class SpToolComponent : ServiceComponent(), SpToolProtocol {
    private val preferences
        get() = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String = getString(key, "")

    override fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    override fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        const val SP_NAME = "ft_sdk_info"
    }
}
