package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : ServiceComponent(), StringToolProtocol {
    override fun isEmpty(text: String?): Boolean = text == null || text.isEmpty() || text == "null"
}
