package com.dratetor.router.helper

import com.dratetor.router.utils.Params

/**
 * The properties of sdk.xml.
 */
object ParamsHelper {
    private var defaultParams = Params()

    /** The sdk.xml property, "" when absent */
    @JvmStatic
    fun getSdkXmlProperty(name: String, params: Params = defaultParams): String =
        params.get(name)?.toString() ?: ""

    @JvmStatic
    fun setDefaultParams(params: Params) {
        defaultParams = params
    }
}
