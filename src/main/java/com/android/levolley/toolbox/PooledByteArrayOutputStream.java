/*
 * Buffers written bytes in arrays borrowed from a ByteArrayPool instead of freshly allocated ones.
 * The constructor borrows the first buffer. Each write grows it through ensureCapacity, which
 * swaps in a larger pooled array and returns the old one. close hands the final buffer back to the
 * pool.
 */
package com.android.levolley.toolbox;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.ByteArrayOutputStream;

/**
 * A variation on {@link java.io.ByteArrayOutputStream} that fetches its internal buffers from a
 * {@link ByteArrayPool}.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }

        this.pool = pool;
        // At least 256 bytes are requested, so a size of 0 still gets a usable buffer.
        buf = this.pool.getBuf(Math.max(size, 256));
    }

    @Override
    public void close() {
        try {
            this.pool.returnBuf(buf);
            // Clearing buf drops this stream's hold on the array it just handed back to the pool.
            buf = null;
            super.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(buf);
    }

    private void ensureCapacity(int minSize) {
        if (count + minSize > buf.length) {
            // Growth doubles the needed total: with count 100 and 50 more bytes, 300 bytes are
            // requested, and the 100 written bytes are copied over before the old array goes back.
            byte[] newbuf = pool.getBuf((count + minSize) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.returnBuf(buf);
            buf = newbuf;
        }
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
