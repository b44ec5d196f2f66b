package com.brivazo.imutils;

public class ByteUtil {

    /**
     * The int in the first 4 bytes, big-endian.
     */
    public static int byteArray2int(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * The 4 bytes of value, big-endian.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
