package sdk.proxy.component.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratetor.common.channel.utils.ChannelInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the channel data packed into an APK: a JSON object of strings stored under id 0x71777777
 * in the APK Signing Block, which sits just before the zip's central directory. The key "channel"
 * is the channel; the others are extra values (adCode, cOfficial, plugins ...).
 */
public final class ChannelUtil {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final long EOCD_MAGIC = 0x06054b50L;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelUtil() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = getChannelInfoMap(context).get(CHANNEL_KEY);
        return channel == null || channel.isEmpty() ? defaultChannel : channel;
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return getChannelInfo(apkOf(context));
    }

    /** A value packed under key, "" when there is none */
    public static String get(Context context, String key) {
        String value = getChannelInfoMap(context).get(key);
        return value == null ? "" : value;
    }

    public static Map<String, String> getChannelInfoMap(Context context) {
        return getMap(apkOf(context));
    }

    public static ChannelInfo getChannelInfo(File apkFile) {
        Map<String, String> map = getMap(apkFile);
        String channel = map.remove(CHANNEL_KEY);
        return new ChannelInfo(channel == null ? "" : channel, map);
    }

    /** Every packed value; empty when the file has none or cannot be read */
    public static Map<String, String> getMap(File apkFile) {
        Map<String, String> map = new HashMap<>();
        if (apkFile == null || !apkFile.isFile()) {
            return map;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            byte[] block = readChannelBlock(apk);
            if (block != null) {
                JSONObject json = JSON.parseObject(new String(block, StandardCharsets.UTF_8));
                for (String key : json.keySet()) {
                    map.put(key, json.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static File apkOf(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        return sourceDir == null ? null : new File(sourceDir);
    }

    private static byte[] readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirOffset = centralDirectoryOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        // the block ends with its size (8 bytes) and magic (16 bytes)
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // the size counts everything after its own field at the block start
        long pairsStart = centralDirOffset - blockSize;
        ByteBuffer pairs = read(apk, pairsStart, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) length - 4;
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[valueLength];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return value;
            }
        }
        return null;
    }

    /** The central directory's offset from the End of Central Directory record; -1 when not a zip */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        // the record is 22 bytes plus a comment of at most 65535
        for (long position = length - 22; position >= Math.max(0, length - 22 - 0xffff); position--) {
            ByteBuffer record = read(apk, position, 22);
            if ((record.getInt(0) & 0xffffffffL) == EOCD_MAGIC) {
                return record.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
