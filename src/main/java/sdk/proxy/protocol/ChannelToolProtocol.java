/*
 * Gives the channel as a name, a ChannelInfo, one key's value or a whole map. The File overloads
 * take the APK to read.
 */
package sdk.proxy.protocol;

import com.dratetor.common.channel.utils.ChannelInfo;

import java.io.File;
import java.util.Map;

/**
 * Channel data packed into the APK.
 */
public interface ChannelToolProtocol {
    String getChannel();

    String getChannel(String defaultChannel);

    ChannelInfo getChannelInfo();

    String get(String key);

    Map<String, String> getChannelInfoMap();

    ChannelInfo getChannelInfo(File apkFile);

    Map<String, String> getMap(File apkFile);
}
