/*
 * Looks up ICoreDataService through ServiceManager on each call and returns its osdkType, for use
 * as a lazy initializer.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

internal object OsdkTypeProvider: () -> String {
    private fun getOsdkType() = ServiceManager.getService(ICoreDataService::class.java).osdkType
    override fun invoke(): String = getOsdkType()
}
