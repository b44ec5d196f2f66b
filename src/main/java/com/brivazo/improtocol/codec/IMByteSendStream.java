/*
 * Writes big-endian integers, length-prefixed UTF-8 strings and string-to-int maps into a growable
 * byte buffer, in the layout that IMByteRecStream reads. Streams can be joined with
 * writeSendStream, so parts built separately are appended in order.
 */
package com.brivazo.improtocol.codec;

import android.text.TextUtils;

import com.brivazo.imutils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public class IMByteSendStream extends ByteArrayOutputStream {
    public IMByteSendStream() {
        super();
    }

    public IMByteSendStream(int size) {
        super(size);
    }

    /**
     * Only the low 8 bits are written, so 300 (0x12C) becomes 0x2C.
     */
    public void writeByte(int b) {
        write(b);
    }

    @Override
    public void writeBytes(byte[] bytes) {
        // Null or empty arrays throw IllegalArgumentException, so callers with possibly empty data
        // must check the length first, as writeString does.
        if ((bytes == null) || (bytes.length <= 0)) {
            throw new IllegalArgumentException("writeBytes bs size < 0");
        }

        try {
            write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Most significant byte first: 258 becomes 00 00 01 02. An IOException from write is only
     * printed.
     */
    public void writeInt(int value) {
        try {
            byte[] intBytes = new byte[4];
            intBytes[0] = (byte) ((value >> 24) & 0xff);
            intBytes[1] = (byte) ((value >> 16) & 0xff);
            intBytes[2] = (byte) ((value >> 8) & 0xff);
            intBytes[3] = (byte) ((value) & 0xff);

            write(intBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeString(String s) {
        // Null and "" both write a zero length, which readString returns as null. The prefix is
        // the UTF-8 byte count, not the char count, so "é" gets length 2.
        if (TextUtils.isEmpty(s)) {
            writeInt(0);
        } else {
            byte[] b = (s).getBytes(Charset.forName("UTF-8"));
            int len = b.length;
            writeInt(len);
            if (len > 0) {
                writeBytes(b);
            }
        }
    }

    public void writeShort(short s) {
        // High byte first; write keeps only the low 8 bits of each argument.
        write((s >> 8) & 0xff);
        write(s & 0xff);
    }

    /**
     * Only the low byte of the char is written, matching readChar.
     */
    public void writeChar(char v) {
        write(v);
    }

    public void writeLong(long value) {
        // The shift runs 56, 48, … 0, so the most significant byte goes first.
        for (int k = 0; k < 64; k += 8) {
            write((byte) ((value >> (64 - 8 - k)) & 0xffL));
        }
    }

    public void writeDouble(double v) {
        throw new IllegalArgumentException("writeDouble error");
    }

    /**
     * Appends the other stream's current bytes; a null argument is logged and nothing is written.
     */
    public void writeSendStream(IMByteSendStream sendStream) {
        if (sendStream == null) {
            Logger.e("IMByteSendStream", "writeSendStream# sendStream Illegal");
            return;
        }
        try {
            sendStream.writeTo(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeMap(Map<String, Integer> sessionVersionMap) {
        // A null map writes no bytes at all, not even a count. Otherwise the entries go out in the
        // map's iteration order.
        if (sessionVersionMap != null) {
            writeInt(sessionVersionMap.size());
            for (Map.Entry<String, Integer> entry : sessionVersionMap.entrySet()) {
                String sessionId = entry.getKey();
                int version = entry.getValue();
                writeString(sessionId);
                writeInt(version);
            }
        }
    }
}
