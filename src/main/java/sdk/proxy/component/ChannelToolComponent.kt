/*
 * Exposes channel lookups as a service component by passing every ChannelToolProtocol call on to
 * ChannelUtil, using the component's context for the installed app or an explicit File for another
 * APK. onCreate only adds logging of the app's APK paths after the base setup.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.pm.PackageManager
import com.dratetor.common.channel.utils.ChannelInfo
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.utils.Params
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.Arrays
import sdk.proxy.component.impl.ChannelUtil
import sdk.proxy.protocol.ChannelToolProtocol

class ChannelToolComponent: ServiceComponent() ,
        ChannelToolProtocol {
    @Throws(PackageManager.NameNotFoundException::class, UnsupportedEncodingException::class)
    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // splitSourceDirs is null when the app has no split APKs, and Arrays.toString then logs
        // "null".
        val splitSourceDirs = context.applicationInfo.splitSourceDirs
        Debugger.info("ChannelToolComponent splitSourceDirs = " + Arrays.toString(splitSourceDirs))
        Debugger.info("ChannelToolComponent sourceDir = " + context.applicationInfo.sourceDir)
    }

    override fun getChannel(): String {
        // The no-argument form passes an empty default channel.
        return ChannelUtil.getChannel(context,"")
    }

    override fun getChannel(defaultChannel: String): String {
        return ChannelUtil.getChannel(context, defaultChannel)
    }

    override fun getChannelInfo(): ChannelInfo {
        return ChannelUtil.getChannelInfo(context)
    }

    override fun get(key: String): String {
        return ChannelUtil.get(context, key)
    }

    override fun getChannelInfoMap(): MutableMap<String, String> {
        return ChannelUtil.getChannelInfoMap(context)
    }

    /**
     * The File overloads read channel data from the given APK instead of from the context.
     */
    override fun getChannelInfo(apkFile: File): ChannelInfo {
        return ChannelUtil.getChannelInfo(apkFile)
    }

    override fun getMap(apkFile: File): MutableMap<String, String> {
        return ChannelUtil.getMap(apkFile)
    }
}
