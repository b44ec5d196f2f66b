/*
 * Queues are made lazily on first request and then shared for the life of the process. There is
 * one MainQueue backed by a main-looper Handler, one ThreadQueue per GlobalQueuePriority and one
 * four-thread IO ThreadQueue. Each ThreadQueue thread records its queue in a thread-local before
 * it takes any task; getCurrentQueue and a same-queue sync rely on that record. Both queue kinds
 * run sync inline when already on their own thread, and otherwise block the caller until the task
 * ends.
 */
package com.brivazo.android.dispatchqueue;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queues of the app: the main queue (the main looper), one global queue per priority, and
 * the IO queue. Work a queue runs knows that queue as its current queue.
 */
public final class DispatchUtil {

    /**
     * Set once on each pool thread and never cleared; the main thread never sets it.
     */
    private static final ThreadLocal<Queue> CURRENT = new ThreadLocal<>();

    /**
     * volatile lets the double-checked creation in getMainQueue and getIOQueue publish a fully
     * built queue.
     */
    private static volatile Queue sMainQueue;
    /**
     * One slot per enum constant, indexed by ordinal and filled on first use under a lock on the
     * array itself.
     */
    private static final Queue[] GLOBAL_QUEUES = new Queue[GlobalQueuePriority.values().length];
    private static volatile Queue sIOQueue;

    private DispatchUtil() {
    }

    public static boolean isMainQueue() {
        // True only on the main thread. A background thread with its own Looper has a different
        // looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Queue getMainQueue() {
        if (sMainQueue == null) {
            synchronized (DispatchUtil.class) {
                if (sMainQueue == null) {
                    sMainQueue = new MainQueue();
                }
            }
        }
        return sMainQueue;
    }

    public static Queue getGlobalQueue(GlobalQueuePriority priority) {
        if (priority == null) {
            // A null priority falls back to DEFAULT, so getGlobalQueue(null) and getDefaultQueue
            // share one queue.
            priority = GlobalQueuePriority.DEFAULT;
        }
        int index = priority.ordinal();
        synchronized (GLOBAL_QUEUES) {
            if (GLOBAL_QUEUES[index] == null) {
                // The thread count follows the CPU count with a floor of 2: 8 cores give 8
                // threads, and a single core gives 2. Names come out as global-high,
                // global-default and global-back_ground.
                int cpus = Math.max(2, Runtime.getRuntime().availableProcessors());
                GLOBAL_QUEUES[index] = new ThreadQueue("global-" + priority.name().toLowerCase(),
                        cpus, priority.getThreadPriority());
            }
            return GLOBAL_QUEUES[index];
        }
    }

    public static Queue getDefaultQueue() {
        return getGlobalQueue(GlobalQueuePriority.DEFAULT);
    }

    public static Queue getIOQueue() {
        if (sIOQueue == null) {
            synchronized (DispatchUtil.class) {
                if (sIOQueue == null) {
                    // Fixed at 4 threads whatever the CPU count, at background priority.
                    sIOQueue = new ThreadQueue("io", 4, Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
        }
        return sIOQueue;
    }

    /**
     * The queue running the calling code: the main queue on the main thread, the queue whose
     * thread this is otherwise, or null on a thread no queue owns.
     */
    public static Queue getCurrentQueue() {
        // Checked first because the main thread has no thread-local entry.
        if (isMainQueue()) {
            return getMainQueue();
        }
        return CURRENT.get();
    }

    private static final class MainQueue extends Queue {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainQueue() {
            super("main");
        }

        @Override
        public void async(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void sync(final Runnable runnable) {
            // Posting from the main thread and then waiting would block the looper that must run
            // the task, so the task runs inline.
            if (isMainQueue()) {
                runnable.run();
                return;
            }
            final CountDownLatch done = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        // Released in finally, so the waiting thread is not left blocked if the
                        // task throws. The exception itself surfaces on the main thread, not to
                        // the caller.
                        done.countDown();
                    }
                }
            });
            try {
                done.await();
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns at once; the posted task may still
                // run later.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final class ThreadQueue extends Queue {
        private final ExecutorService executor;

        ThreadQueue(final String name, int threads, final int threadPriority) {
            super(name);
            final AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable r) {
                    // The runnable the pool passes here is its worker loop. The priority and the
                    // thread-local are therefore set once and hold for every task the thread
                    // takes.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Process.setThreadPriority(threadPriority);
                            } catch (Throwable ignored) {
                            }
                            CURRENT.set(ThreadQueue.this);
                            r.run();
                        }
                    }, "dispatch-" + name + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive.
                    thread.setDaemon(true);
                    return thread;
                }
            };
            // Core and maximum size are equal and the work queue is unbounded. The pool never
            // grows past threads, and extra tasks wait in line.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), factory);
            // Even core threads exit after 30 idle seconds. On the next task a new thread starts,
            // with its priority and thread-local set again.
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }

        @Override
        public void async(Runnable runnable) {
            executor.execute(runnable);
        }

        @Override
        public void sync(Runnable runnable) {
            // A task already on this queue's thread runs inline. Submitting and waiting could
            // otherwise leave every pool thread blocked on work queued behind it.
            if (CURRENT.get() == this) {
                runnable.run();
                return;
            }
            Future<?> future = executor.submit(runnable);
            try {
                future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.util.concurrent.ExecutionException e) {
                // The task's own exception is rethrown to the caller. Runtime exceptions and
                // errors pass unchanged; anything else is wrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
