/*
 * Stand-in for an ad SDK's component (Tencent GDT, registered under the title "gdt"), an ad
 * service that is not rebuilt: it prints each milestone the SDK hands it.
 */
package sdk.proxy.ad

import com.alibaba.fastjson.JSON
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.utils.Params

class GdtAdComponent : AdServiceComponent() {
    override fun sdkLoginFinish(info: ChannelInfo) = show("sdkLoginFinish", JSON.toJSONString(info))

    override fun sdkAccountRegister(info: ChannelInfo) = show("sdkAccountRegister", JSON.toJSONString(info))

    override fun zhifuFinish(info: PurchaseInfo) = show("zhifuFinish", JSON.toJSONString(info))

    override fun createRole(params: Params) = show("createRole", params.toString())

    override fun levelChange(params: Params) = show("levelChange", params.toString())

    private fun show(milestone: String, data: String) {
        Debugger.info("$milestone $data", "GdtAdComponent")
        println("ad <- gdt $milestone $data")
    }
}
