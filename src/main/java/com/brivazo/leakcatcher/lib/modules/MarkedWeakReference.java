/*
 * A weak reference that also carries a string key, a count mark fixed when it is built, and a
 * counter that callers raise through addTriggeredGcMark; when a queue is given, the JVM enqueues
 * the reference there once the referent is collected.
 */
package com.brivazo.leakcatcher.lib.modules;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class MarkedWeakReference<T> extends WeakReference<T>{
    private String key;
    private long countMark;
    private long triggeredGcMark;

    /**
     * Takes no queue and no key, so key stays null (getKey then returns an empty string) and
     * countMark stays 0.
     */
    public MarkedWeakReference(T referent) {
        super(referent);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public MarkedWeakReference(T referent, ReferenceQueue<? super T> queue, @NotNull String key) {
        super(referent,queue);
        this.key=key;
    }

    public MarkedWeakReference(T referent, ReferenceQueue<? super T> queue, @NotNull String key,long countMark){
        super(referent,queue);
        this.key=key;
        this.countMark=countMark;
    }

    public String getKey() {
        return TextUtils.isEmpty(key)?"":key;
    }

    public long getCountMark() {
        return countMark;
    }

    public long getTriggeredGcMark() {
        return triggeredGcMark;
    }

    /**
     * Synchronized so increments from several threads are not lost; each call adds exactly one.
     */
    public synchronized void addTriggeredGcMark() {
        this.triggeredGcMark += 1;
    }
}
