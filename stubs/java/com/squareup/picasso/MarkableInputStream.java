/*
 * Stand-in for the Picasso fork's com.squareup.picasso.MarkableInputStream (public in the fork):
 * an input stream that can go back to a saved position, so an image can be sniffed and measured
 * before it is decoded. The bytes read since the mark are kept, so a reset works however far the
 * reads went (a network stream's available() is no measure of the image's length).
 */
package com.squareup.picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class MarkableInputStream extends InputStream {

    private final InputStream in;
    private long offset;
    private long mark = -1;
    /** Bytes read since the mark; pos is where reading is within them. */
    private byte[] buffer = new byte[0];
    private int count;
    private int pos;

    public MarkableInputStream(InputStream in) {
        this.in = in;
    }

    /** Marks the current position and returns its token for reset(long). */
    public long savePosition(int readLimit) {
        if (mark >= 0) {
            buffer = Arrays.copyOfRange(buffer, pos, Math.max(count, pos));
            count -= pos;
            pos = 0;
        }
        mark = offset;
        return offset;
    }

    public void reset(long token) throws IOException {
        if (mark < 0 || token != mark) {
            throw new IOException("Cannot reset");
        }
        pos = 0;
        offset = mark;
    }

    @Override
    public void mark(int readLimit) {
        savePosition(readLimit);
    }

    @Override
    public void reset() throws IOException {
        reset(mark);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    private void keep(byte[] bytes, int off, int len) {
        if (count + len > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + len));
        }
        System.arraycopy(bytes, off, buffer, count, len);
        count += len;
        pos = count;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int n;
        if (mark >= 0 && pos < count) {
            n = Math.min(len, count - pos);
            System.arraycopy(buffer, pos, bytes, off, n);
            pos += n;
        } else {
            n = in.read(bytes, off, len);
            if (n > 0 && mark >= 0) {
                keep(bytes, off, n);
            }
        }
        if (n > 0) {
            offset += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return (mark >= 0 ? count - pos : 0) + in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
