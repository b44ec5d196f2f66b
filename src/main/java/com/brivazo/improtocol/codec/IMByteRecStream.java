/*
 * Reads big-endian integers, length-prefixed UTF-8 strings, and counted lists and maps from an
 * in-memory byte array, mirroring IMByteSendStream. All readers consume from one shared read
 * position, so fields must be read in the exact order they were written.
 */
package com.brivazo.improtocol.codec;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMByteRecStream extends ByteArrayInputStream {

    public IMByteRecStream(byte[] buf) {
        super(buf);
    }

    /**
     * Returns the byte signed, so 0xFF becomes -1, the same value an exhausted stream yields.
     */
    public byte readByte() {
        int ch = read();

        return (byte) ch;
    }

    /**
     * Returns 0..255, or -1 once the stream is exhausted.
     */
    public int readUnsignByte() {
        return read();
    }

    /**
     * A negative length, or one too large to allocate, is caught and yields an empty array instead
     * of an exception.
     */
    public byte[] readBytes(int length) {
        byte[] dstBytes;
        try {
            dstBytes = new byte[length];
            read(dstBytes, 0, length);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            dstBytes = new byte[0];
        }
        return dstBytes;
    }

    public int readInt() {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        // read() returns -1 past the end, and OR-ing the four values is negative only then, so a
        // truncated int throws. For example, bytes 00 00 01 02 give 258.
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new IllegalArgumentException("readInt (ch1 | ch2 | ch3 | ch4) < 0");

        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
    }

    public short readShort() {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
            throw new IllegalArgumentException("readShort (ch1 | ch2) < 0");

        // Bytes FF FE give 0xFFFE, which the short cast turns into -2.
        return (short) ((ch1 << 8) + ch2);
    }

    public long readLong() {
        long ch1 = ((long) read()) << 56;
        long ch2 = ((long) read()) << 48;
        long ch3 = ((long) read()) << 40;
        long ch4 = ((long) read()) << 32;
        long ch5 = ((long) read()) << 24;
        long ch6 = read() << 16;
        long ch7 = read() << 8;
        long ch8 = read();

        return ch1 + ch2 + ch3 + ch4 + ch5 + ch6 + ch7 + ch8;
    }

    /**
     * Reads a single byte, not a two-byte UTF-16 char.
     */
    public char readChar() {
        int ch1 = read();
        return (char) ch1;
    }

    public double readDouble() {
        throw new IllegalArgumentException("readDouble error");
    }

    /**
     * The wire form is a 4-byte length followed by that many UTF-8 bytes.
     */
    public String readString() {
        int len = readInt();
        return readString(len);
    }

    public String readString(int length) {
        // A zero or negative length consumes no bytes and yields null, so an empty string written
        // by IMByteSendStream reads back as null.
        if (length <= 0) {
            return null;
        }

        return new String(readBytes(length), Charset.forName("UTF-8"));
    }

    /**
     * Reads a count, then that many string-key/int-value pairs; a repeated key keeps its last
     * value, and a zero or negative count gives an empty map.
     */
    public Map<String, Integer> readMap() {
        int cnt = readInt();

        Map<String, Integer> resultMap = new HashMap<>();
        for (int index = 0; index < cnt; ++index) {
            String key = readString();
            int value = readInt();
            resultMap.put(key, value);
        }

        return resultMap;
    }


    /**
     * Reads a count, then that many strings; empty strings on the wire become null entries.
     */
    public List<String> readList() {
        int cnt = readInt();
        List<String> resultList = new ArrayList<>();
        for (int index = 0; index < cnt; ++index) {
            String value = readString();
            resultList.add(value);
        }

        return resultList;
    }

    /**
     * Returns the length of the array given to the constructor, whatever has been read so far.
     */
    public int size() {
        return count;
    }
}
