/*
 * Converts ints and longs to and from byte arrays, and joins, copies, compares and prints byte
 * arrays. The int helpers pair up by byte order: toBigEndianBytes(int) writes the least
 * significant byte first and toInt32 reads that same order, while getIntBytes writes the most
 * significant byte first. toBigEndianBytes(long) and toInt64 both put the most significant byte
 * first. fixBuffer XORs each byte with a seed that changes at every position.
 */
package com.obbedex.common.devicecaps.devicecapability.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Byte utils.
 */
public class ByteUtil {
    /**
     * Writes the low byte first, so 0x01020304 gives {04, 03, 02, 01}, the order toInt32 reads
     * back.
     */
    public static byte[] toBigEndianBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xff);
        bytes[1] = (byte) ((value >> 8) & 0xff);
        bytes[2] = (byte) ((value >> 16) & 0xff);
        bytes[3] = (byte) ((value >> 24) & 0xff);
        return bytes;
    }

    public static byte[] getIntBytes(int value) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(value);
        return bb.array();
    }

    public static byte[] fixBuffer(byte[] fileNamePlainBytes, byte seed) {
        byte[] fileNamePlainFixedBytes = new byte[fileNamePlainBytes.length];
        for (int i = 0; i < fileNamePlainBytes.length; ++i) {
            byte test = (byte) ((fileNamePlainBytes[i] ^ seed));
            // A byte equal to the current seed would XOR to zero, so it is kept unchanged instead.
            // An output byte is therefore zero only where the input byte was zero.
            if (test == 0) {
                fileNamePlainFixedBytes[i] = fileNamePlainBytes[i];
            } else {
                fileNamePlainFixedBytes[i] = test;
            }
            // The seed is multiplied by 7 and cut to a byte at each step, so a start of 3 goes 3,
            // 21, 147 (stored as -109).
            seed = (byte) (7 * seed);
        }
        return fileNamePlainFixedBytes;
    }

    public static int toInt32(byte[] sizeBytes, int index) {
        // Reads four bytes starting at index, low byte first, so index + 3 must lie inside the
        // array.
        int size =
                (sizeBytes[index] & 0xFF) | ((sizeBytes[index + 1] & 0xFF) << 8) | ((sizeBytes[index + 2] & 0xFF) << 16) | ((sizeBytes[index + 3] & 0xFF) << 24);
        return size;
    }

    public static byte[] toBigEndianBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            // The offset runs 56, 48, and so on down to 0, so result[0] holds the top byte of
            // value.
            int offset = (result.length - 1 - i) * 8;
            result[i] = (byte) ((value >> offset) & 0xFF);
        }
        return result;
    }

    public static long toInt64(byte[] bytes) {
        long s = 0;
        long s0;

        for (int i = 0; i < 8; i++) {
            // Masking with 0xff stops sign extension of negative bytes. Shifting before the OR
            // makes bytes[0] the most significant, and only the first 8 bytes are read.
            s0 = (long) bytes[i] & 0xff;// 最低位
            s = s << 8;
            s |= s0;
        }
        return s;
    }

    public static byte[] copy(byte[] srcBuf, int srcIndex, int len) {
        byte[] copy = new byte[len];
        System.arraycopy(srcBuf, srcIndex, copy, 0, len);
        return copy;
    }

    public static byte[] add(byte[] bytes1, byte[] bytes2) {
        byte[] unicon = new byte[bytes1.length + bytes2.length];
        int i = 0;
        for (; i < bytes1.length; ++i) {
            unicon[i] = bytes1[i];
        }
        for (i = 0; i < bytes2.length; ++i) {
            unicon[bytes1.length + i] = bytes2[i];
        }
        return unicon;
    }

    public static byte[] unicon(byte[]... bytesTable) {
        int unionLen = 0;
        for (byte[] bytes : bytesTable) {
            unionLen += bytes.length;
        }
        byte[] unicon = new byte[unionLen];
        int unconIndex = 0;
        for (byte[] bytes : bytesTable) {
            int i = 0;
            for (; i < bytes.length; ++i) {
                unicon[unconIndex + i] = bytes[i];
            }
            unconIndex += bytes.length;
        }
        return unicon;
    }

    /**
     * Compares the first index bytes of bytes with srcBuf starting at offset, so index works as a
     * length here. An index of 0 always returns true.
     */
    public static boolean isBytesEquals(byte[] srcBuf, int offset, byte[] bytes, int index) {
        int i = 0;
        for (; i < index; ++i) {
            if (srcBuf[i + offset] != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first zero byte. Each byte goes through Integer.toHexString without padding, so
     * 0x0A becomes "a" rather than "0a".
     */
    public static String byteToString(byte[] srcBuf) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < srcBuf.length; ++i) {
            if (srcBuf[i] == 0) {
                break;
            }
            stringBuilder.append(Integer.toHexString(srcBuf[i] & 0xFF));
        }
        return stringBuilder.toString();
    }
}
