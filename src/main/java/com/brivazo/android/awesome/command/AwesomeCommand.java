/*
 * Subclasses implement run: they push values into the given AwesomeResult and return a handle that
 * stops the work. Callers set queues with the chainable runOnQueue and callbackOnQueue, then call
 * execute. getQueue maps the QUEUE_ names to DispatchUtil queues. With a callback queue set, every
 * result call is re-posted to that queue. With a run queue set, execute returns once the task is
 * posted, and cancel works whether it comes before, during or after run.
 */
package com.brivazo.android.awesome.command;

import com.brivazo.android.dispatchqueue.DispatchUtil;
import com.brivazo.android.dispatchqueue.Queue;
import com.brivazo.android.dispatchqueue.queue.GlobalQueuePriority;

/**
 * A unit of work that reports to an AwesomeResult. It runs on its run queue (the calling thread
 * when none is set) and reports on its callback queue (where the results arise when none is set).
 */
public abstract class AwesomeCommand<T> {

    public static final String QUEUE_MAIN = "main";
    public static final String QUEUE_IO = "io";
    public static final String QUEUE_HIGH = "high";
    public static final String QUEUE_DEFAULT = "default";
    public static final String QUEUE_BACKGROUND = "background";

    private Queue runQueue;
    private Queue callbackQueue;

    /**
     * The queue of a name; null for a name that is none of the QUEUE_ names.
     */
    public static Queue getQueue(String name) {
        if (QUEUE_MAIN.equals(name)) {
            return DispatchUtil.getMainQueue();
        } else if (QUEUE_IO.equals(name)) {
            return DispatchUtil.getIOQueue();
        } else if (QUEUE_HIGH.equals(name)) {
            return DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH);
        } else if (QUEUE_DEFAULT.equals(name)) {
            return DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
        } else if (QUEUE_BACKGROUND.equals(name)) {
            return DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND);
        }
        return null;
    }

    /**
     * Read by execute when it starts, so set both queues before calling it; a null queue means no
     * queue.
     */
    public AwesomeCommand<T> runOnQueue(Queue queue) {
        runQueue = queue;
        return this;
    }

    public AwesomeCommand<T> callbackOnQueue(Queue queue) {
        callbackQueue = queue;
        return this;
    }

    /**
     * May return null when the work cannot be cancelled; every cancel path checks for null first.
     */
    protected abstract AwesomeCancelable run(AwesomeResult<T> result);

    /**
     * Starts the command; cancelling the returned handle cancels the running work.
     */
    public AwesomeCancelable execute(AwesomeResult<T> result) {
        // The result is wrapped before the run queue is chosen, so results are re-posted even when
        // run is called inline.
        final AwesomeResult<T> target = callbackQueue == null ? result : new QueueResult<T>(callbackQueue, result);
        if (runQueue == null) {
            // With no run queue, run executes now on the calling thread, and its own handle is
            // returned unchanged.
            return run(target);
        }
        // One-element arrays let the posted task and the returned handle share mutable state. The
        // running array also serves as the lock for both.
        final AwesomeCancelable[] running = new AwesomeCancelable[1];
        final boolean[] cancelled = new boolean[1];
        runQueue.async(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    // If cancel came before the task got to run, the work is skipped entirely.
                    if (cancelled[0]) {
                        return;
                    }
                }
                // Called outside the lock, so cancel is never blocked for the length of run.
                AwesomeCancelable cancelable = AwesomeCommand.this.run(target);
                synchronized (running) {
                    running[0] = cancelable;
                    // Cancel came while run was executing and found no handle yet, so the newly
                    // returned handle is cancelled here instead.
                    if (cancelled[0] && cancelable != null) {
                        cancelable.cancel();
                    }
                }
            }
        });
        return new AwesomeCancelable() {
            @Override
            public void cancel() {
                AwesomeCancelable cancelable;
                synchronized (running) {
                    cancelled[0] = true;
                    cancelable = running[0];
                }
                // The handle is cancelled outside the lock. If run has not returned yet, the task
                // cancels the handle when run does return.
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        };
    }

    /**
     * Forwards each result call as a separate task on the callback queue.
     */
    private static final class QueueResult<T> implements AwesomeResult<T> {
        private final Queue queue;
        private final AwesomeResult<T> result;

        QueueResult(Queue queue, AwesomeResult<T> result) {
            this.queue = queue;
            this.result = result;
        }

        @Override
        public void onNext(final T t) {
            queue.async(new Runnable() {
                @Override
                public void run() {
                    result.onNext(t);
                }
            });
        }

        @Override
        public void onError(final Throwable e) {
            queue.async(new Runnable() {
                @Override
                public void run() {
                    result.onError(e);
                }
            });
        }

        @Override
        public void onComplete() {
            queue.async(new Runnable() {
                @Override
                public void run() {
                    result.onComplete();
                }
            });
        }
    }
}
