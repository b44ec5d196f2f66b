/*
 * Stand-in for the Picasso fork's com.squareup.picasso.Dispatcher: runs the loads that miss the
 * memory cache on a small thread pool, higher priority first, and hands each result back to
 * Picasso on the main thread. The fork lets its pool size be set (setCacheServiceTheadCount).
 */
package com.squareup.picasso;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Dispatcher {

    /**
     * The pool keeps two threads unless setCacheServiceTheadCount changes them, whereas Picasso
     * sizes its pool by network type, with three threads by default.
     */
    private static final int DEFAULT_THREAD_COUNT = 2;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Picasso picasso;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor service;

    Dispatcher(Picasso picasso) {
        this.picasso = picasso;
        this.service = new ThreadPoolExecutor(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_COUNT, 0,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "Picasso-Hunter");
                        thread.setPriority(Thread.MIN_PRIORITY);
                        return thread;
                    }
                });
    }

    public void setCacheServiceTheadCount(int count) {
        if (count <= 0) {
            return;
        }
        if (count > service.getMaximumPoolSize()) {
            service.setMaximumPoolSize(count);
            service.setCorePoolSize(count);
        } else {
            service.setCorePoolSize(count);
            service.setMaximumPoolSize(count);
        }
    }

    void dispatchSubmit(Picasso.Action action) {
        // Every action gets its own hunt, even when its key is already loading, whereas Picasso
        // joins such actions to one hunter.
        Hunt hunt = new Hunt(action);
        action.hunt = hunt;
        service.execute(hunt);
    }

    void dispatchCancel(Picasso.Action action) {
        action.cancelled = true;
        if (action.hunt != null) {
            service.remove(action.hunt);
        }
    }

    /** One queued load; the queue orders them by priority, then by arrival. */
    final class Hunt implements Runnable, Comparable<Hunt> {
        final Picasso.Action action;
        final long sequence = SEQUENCE.incrementAndGet();

        Hunt(Picasso.Action action) {
            this.action = action;
        }

        @Override
        public void run() {
            if (action.cancelled) {
                return;
            }
            Picasso.Result result = null;
            Exception error = null;
            try {
                result = picasso.hunt(action.request, action.key);
            } catch (Exception e) {
                error = e;
            } catch (OutOfMemoryError e) {
                error = new RuntimeException(e);
            }
            final Picasso.Result delivered = result;
            final Exception failure = error;
            // Each result is posted at once, whereas Picasso batches completions before delivering
            // them.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (delivered != null) {
                        picasso.complete(action, delivered);
                    } else {
                        picasso.error(action, failure);
                    }
                }
            });
        }

        @Override
        public int compareTo(Hunt other) {
            int byPriority = other.action.request.priority.ordinal() - action.request.priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
