/*
 * Counts SoftTimer updates and passes each one to the registered TickListeners. Adds and removes
 * are queued and applied only after the current round of callbacks, so listeners can register or
 * unregister from inside onTick without changing the set being iterated. startTick resets the
 * count and registers with SoftTimer, and stopTick unregisters.
 */
package com.brivazo.uni.biz.util.coopertaion;

import com.brivazo.uni.biz.util.SoftTimer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class Ticker implements SoftTimer.TimeTickListener {

	private int ticks;
	private boolean isStart;

	private HashSet<TickListener> mListeners;

	//做sync 转接
	private List<TickListener> waitToRemoveList;
	private List<TickListener> waitToAddList;

	public Ticker() {
		ticks = 0;
		isStart = false;
		waitToRemoveList = new LinkedList<TickListener>();
		waitToAddList = new LinkedList<TickListener>();
		mListeners = new HashSet<TickListener>();
	}

	public interface TickListener {
		void onTick();
	}

	public void removeListener(TickListener listener) {
		// Both queues are LinkedLists, so this lock and the ones in addListener and onUpdate share
		// one monitor, LinkedList.class.
		synchronized (waitToRemoveList.getClass()) {
			waitToRemoveList.add(listener);
		}
	}

	public void addListener(TickListener listener) {
		synchronized (waitToAddList.getClass()) {
			synchronized (waitToRemoveList.getClass()) {
				while (waitToRemoveList.remove(listener)) {
					// drop every queued remove that this add supersedes
				}
			}
			waitToAddList.add(listener);
		}
	}

	public void startTick() {
		ticks = 0;
		isStart = true;
		SoftTimer.getInstance().register(this, -1L, (byte) 1);
	}

	public boolean isStart() {
		return isStart;
	}

	public void stopTick() {
		isStart = false;
		SoftTimer.getInstance().unregister(this);
	}

	public int getTicks() {
		return ticks;
	}

	@Override
	public void onUpdate(long leftTime) {
		ticks++;
		// A listener queued during this loop takes effect only from the next update.
		for (TickListener l : mListeners) {
			l.onTick();
		}

		synchronized (waitToAddList.getClass()) {
			mListeners.addAll(waitToAddList);
			waitToAddList.clear();
		}

		// Removes are applied after adds, so a listener removed after being added in the same
		// interval ends up absent.
		synchronized (waitToRemoveList.getClass()) {
			mListeners.removeAll(waitToRemoveList);
			waitToRemoveList.clear();
		}
	}

}
