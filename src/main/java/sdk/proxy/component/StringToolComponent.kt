/*
 * Backs the string protocol with an emptiness test that also counts the literal text "null" as
 * empty, and an MD5 digest taken from StringUtility.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.jalvivel.foundation.utils.StringUtility
import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : ServiceComponent(), StringToolProtocol {
    override fun isEmpty(text: String?): Boolean = text == null || text.isEmpty() || text == "null"

    override fun MD5(text: String): String = StringUtility.MD5(text)
}
