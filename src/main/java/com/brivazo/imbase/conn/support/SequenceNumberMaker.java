package com.brivazo.imbase.conn.support;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers of the packets sent: each one new, positive, wrapping to 1 past
 * Integer.MAX_VALUE.
 */
public class SequenceNumberMaker {
    private static final SequenceNumberMaker sInstance = new SequenceNumberMaker();

    private final AtomicInteger mLast = new AtomicInteger();

    public static SequenceNumberMaker getInstance() {
        return sInstance;
    }

    public int make() {
        int next;
        int last;
        do {
            last = mLast.get();
            next = last == Integer.MAX_VALUE ? 1 : last + 1;
        } while (!mLast.compareAndSet(last, next));
        return next;
    }
}
