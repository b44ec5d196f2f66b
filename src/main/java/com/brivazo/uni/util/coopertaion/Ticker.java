package com.brivazo.uni.util.coopertaion;

import com.brivazo.uni.util.SoftTimer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Counts timer updates and passes each one on to the registered listeners.
 */
public class Ticker implements SoftTimer.TimeTickListener {

    private int ticks;

    private List<TickListener> waitToRemoveList = new LinkedList<TickListener>();

    private List<TickListener> waitToAddList = new LinkedList<TickListener>();

    /**
     * A set, so a listener added twice is still notified once per update.
     */
    private HashSet<TickListener> mListeners = new HashSet<TickListener>();

    public Ticker() {
        ticks = 0;
    }

    public void removeListener(TickListener mTickListener) {
        // queued; removed from the active set on the next tick
        synchronized (waitToRemoveList.getClass()) {
            waitToRemoveList.add(mTickListener);
        }
    }

    public void addListener(TickListener mTickListener) {
        // queued; added to the active set on the next tick
        synchronized (waitToAddList.getClass()) {
            synchronized (waitToRemoveList.getClass()) {
                while (waitToRemoveList.remove(mTickListener)) {
                    // drop every queued remove that this add supersedes
                }
            }
            waitToAddList.add(mTickListener);
        }
    }

    public void startTick() {
        // Restarting resets the count, so tick values saved before the restart no longer line up.
        ticks = 0;
        SoftTimer.getInstance().register(this, -1, (byte) 1);
    }

    public void stopTick() {
        SoftTimer.getInstance().unregister(this);
    }

    public int getTicks() {
        return ticks;
    }

    @Override
    public void onUpdate(long refTime) {
        ticks++;
        // Queued changes are applied only after the callbacks, so a listener may add or remove
        // itself inside onTick. A listener added now first fires on the next update.
        for (TickListener l : mListeners) {
            l.onTick();
        }
        // Adds run before removes, and an add drops any remove queued before it, so a listener
        // added and removed within one interval ends up in the state it asked for last.
        synchronized (waitToAddList.getClass()) {
            mListeners.addAll(waitToAddList);
            waitToAddList.clear();
        }
        synchronized (waitToRemoveList.getClass()) {
            mListeners.removeAll(waitToRemoveList);
            waitToRemoveList.clear();
        }

    }

    public static interface TickListener {
        void onTick();
    }

}
