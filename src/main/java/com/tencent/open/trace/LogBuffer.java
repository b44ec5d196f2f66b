/*
 * Holds log entries in a concurrent queue with a running char count. Many threads can append while
 * the owner checks the size and later copies everything to a Writer in fixed-size chunks.
 */
package com.tencent.open.trace;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {
    private ConcurrentLinkedQueue<String> lines = null;
    private AtomicInteger totalLength = null;

    public LogBuffer() {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
        lines = new ConcurrentLinkedQueue<String>();
        totalLength = new AtomicInteger(0);
    }

    public int append(String message) {
        int length = message.length();
        lines.add(message);
        // Returns the total char count including this entry.
        return totalLength.addAndGet(length);
    }

    /**
     * Packs lines back to back into chars and writes each full chunk, splitting lines where
     * needed: with 4 chars, "abc" and "defgh" give the writes "abcd" and "efgh". A null writer or
     * a null or empty array writes nothing.
     */
    public void drainTo(Writer writer, char[] chars) throws IOException {
        if (writer == null || chars == null || chars.length == 0) {
            return;
        }
        // remain is the free space left in the chunk and dstPos is where the next char goes; both
        // reset after each full write.
        int caplen = chars.length;
        int remain = caplen;

        int srcPos = 0;
        int dstPos = 0;
        int length = 0;
        for (String line : this) {
            length = line.length();

            srcPos = 0;

            while (length > 0) {
                // length > caplen : 表示单个日志行长度超过了缓冲区大小
                int len = remain > length ? length : remain; // 将本次拷贝到 chars 中的字符数量

                line.getChars(srcPos, srcPos + len, chars, dstPos); // 拷贝到缓冲区

                remain -= len; // 缓冲区剩余空间
                dstPos += len; // 缓冲区当前偏移
                length -= len; // 此行剩余字符数量
                srcPos += len; // 此行当前偏移

                if (remain == 0) {
                    // full, write to stream
                    writer.write(chars, 0, caplen);
                    remain = caplen;
                    dstPos = 0;
                }
            }
        }

        // less data, write to stream
        if (dstPos > 0) {
            // The last, partly filled chunk goes out here, followed by a single flush.
            writer.write(chars, 0, dstPos);
        }
        writer.flush();
    }

    public int length() {
        return totalLength.get();
    }

    public void clear() {
        lines.clear();
        totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return lines.iterator();
    }
}
