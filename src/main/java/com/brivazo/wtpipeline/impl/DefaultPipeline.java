/*
 * Runs a copied list of valves as separate invocations, each an Invocation that is both the
 * caller's handle and the context handed to every valve. invoke resets the position and calls
 * invokeNext, which moves mIndex on by one valve. A valve advances by calling invokeNext itself,
 * so the run goes on through nested calls or from callbacks on other threads. The run ends in
 * finish, which is reached past the last valve, on breakPipeline or on cancel. finish sets
 * mFinished so later advances are ignored, and opens the latch that awaitUninterruptibly waits on.
 */
package com.brivazo.wtpipeline.impl;

import com.brivazo.wtpipeline.Cancelable;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.PipelineInvocationHandle;
import com.brivazo.wtpipeline.Valve;
import com.brivazo.wtpipeline.exception.NoLabelFindedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A fixed list of valves. Each invocation walks it from the first valve on the thread that calls
 * invoke (or on whatever thread a valve calls invokeNext from).
 */
public class DefaultPipeline {

    private final List<Valve> mValves;

    public DefaultPipeline(List<Valve> valves) {
        // Copied so that later changes to the caller's list don't change this pipeline's valves.
        mValves = new ArrayList<Valve>(valves);
    }

    public PipelineInvocationHandle newInvocation() {
        return new Invocation();
    }

    private class Invocation implements PipelineInvocationHandle, PipelineContext {

        /**
         * A concurrent map, since valves may use attributes from callback threads while the caller
         * also holds the handle.
         */
        private final Map<String, Object> mAttributes = new ConcurrentHashMap<String, Object>();
        private final List<Cancelable> mCancelables = new ArrayList<Cancelable>();
        private final CountDownLatch mDone = new CountDownLatch(1);
        private volatile Object mOuterContext;
        /**
         * Index of the running valve, -1 before the first; volatile so a valve calling invokeNext
         * from another thread sees where the run is.
         */
        private volatile int mIndex = -1;
        /**
         * Never cleared and the latch can't be reset, so once finished an invocation stays
         * finished and calling invoke again runs no valve.
         */
        private volatile boolean mFinished;

        @Override
        public void setOuterContext(Object outerContext) {
            mOuterContext = outerContext;
        }

        @Override
        public Object getOuterContext() {
            return mOuterContext;
        }

        @Override
        public Map<String, Object> getAttributeMap() {
            return mAttributes;
        }

        @Override
        public void invoke() {
            mIndex = -1;
            invokeNext();
        }

        @Override
        public void invokeNext() {
            invokeAt(mIndex + 1);
        }

        private void invokeAt(int index) {
            // Checked before each step, so a valve calling invokeNext after breakPipeline or
            // cancel runs nothing; with 3 valves, index 3 finishes the run.
            if (mFinished) {
                return;
            }
            if (index >= mValves.size()) {
                finish();
                return;
            }
            mIndex = index;
            mValves.get(index).invoke(this);
        }

        @Override
        public void breakPipeline() {
            finish();
        }

        @Override
        public void gotoLabelAndInvoke(String label) throws NoLabelFindedException {
            // Searches from the start, so with duplicate labels the first wins and a jump may go
            // backwards; valves with a null label never match.
            for (int i = 0; i < mValves.size(); i++) {
                String valveLabel = mValves.get(i).label();
                if (valveLabel != null && valveLabel.equals(label)) {
                    invokeAt(i);
                    return;
                }
            }
            throw new NoLabelFindedException(label);
        }

        @Override
        public void addCancelable(Cancelable cancelable) {
            synchronized (mCancelables) {
                mCancelables.add(cancelable);
            }
        }

        @Override
        public void removeCancelable(Cancelable cancelable) {
            synchronized (mCancelables) {
                mCancelables.remove(cancelable);
            }
        }

        @Override
        public void cancel() {
            if (mFinished) {
                return;
            }
            List<Cancelable> cancelables;
            synchronized (mCancelables) {
                // Copied and cleared under the lock, then cancelled outside it, so a cancelable's
                // cancel can call removeCancelable without blocking on the lock.
                cancelables = new ArrayList<Cancelable>(mCancelables);
                mCancelables.clear();
            }
            for (Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            // finish comes after all cancelables were told, so awaitUninterruptibly returns only
            // after that.
            finish();
        }

        private void finish() {
            mFinished = true;
            mDone.countDown();
        }

        @Override
        public void awaitUninterruptibly() {
            // Interrupts are remembered and the wait resumes; the flag is set again at the end so
            // the caller still sees it.
            boolean interrupted = false;
            while (true) {
                try {
                    mDone.await();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
