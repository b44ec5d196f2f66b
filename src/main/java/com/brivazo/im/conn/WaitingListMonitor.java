/*
 * Tracks sent actions that await a reply, keyed by the header's reserved sequence number. A reply
 * handler claims an action through removeFromWaitingAction, while a background thread scans every
 * four seconds for actions past timestamp plus timeout and either resends them through
 * PacketSendMonitor or, once minusRepeatCountIfFaild goes negative, reports onTimeout. Each pass
 * also calls IMLoginManager.ensureLoginStatus. startMonitor and stopMonitor control the thread the
 * same way as in PacketSendMonitor.
 */
package com.brivazo.im.conn;

import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.action.Action;
import com.brivazo.im.packet.action.ActionCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WaitingListMonitor {
    private final String LOG_TAG = "WaitingListMonitor";
    /**
     * Concurrent map, so the monitor thread can iterate while other threads add and remove
     * entries.
     */
    private static final ConcurrentHashMap<Integer, Action> mWaitingList = new ConcurrentHashMap<Integer, Action>();

    private static volatile WaitingListMonitor mInstance = null;

    private volatile boolean isRunning = false;

    private Monitor mMonitor;

    private class Monitor extends Thread {
        public Monitor(Runnable target) {
            super(target);
            setName("uni-IM-waiting-list-monitor");
            setPriority(Thread.MAX_PRIORITY);
        }
    }

    public static WaitingListMonitor getInstance() {
        if (mInstance == null) {
            synchronized (WaitingListMonitor.class) {
                if (mInstance == null) {
                    mInstance = new WaitingListMonitor();
                }
            }
        }
        return mInstance;
    }

    public WaitingListMonitor() {
    }

    /**
     * The interrupt breaks Thread.sleep; its exception escapes the inner catch and ends the loop.
     */
    public synchronized void stopMonitor() {
        Logger.d(LOG_TAG, "stopMonitor  ...start");
        isRunning = false;
        if (mMonitor != null) {
            mMonitor.interrupt();
        }
        mMonitor = null;
        mWaitingList.clear();
        Logger.d(LOG_TAG, "stopMonitor  ...end");
    }

    public synchronized void startMonitor() {
        if (!isRunning) {
            Logger.d(LOG_TAG, "startMonitor not isRunning");
            isRunning = true;
            mMonitor = new Monitor(runnable);
            mMonitor.start();
        } else {
            Logger.d(LOG_TAG, "startMonitor isRunning Yeah");
        }
    }

    /**
     * Negative keys return null without lookup; removing rather than reading ensures a reply and a
     * timeout cannot both handle one action.
     */
    public Action removeFromWaitingAction(int seqReserved) {
        Action action = null;
        if (seqReserved < 0) {
            Logger.w(LOG_TAG, "getFromWaitingAction by illegal seqNo:%d", seqReserved);
            return action;
        }
        action = (Action) mWaitingList.remove(seqReserved);
        return action;
    }

    public void add2WaitingList(Action action) {
        // A second action with the same sequence number replaces the first one.
        int seqNo = action.getPacket().getRequest().getHeader().getReserved();
        mWaitingList.put(seqNo, action);
    }

    /**
     * Scan period in milliseconds, so a timeout is seen up to about four seconds late: timestamp
     * 10000 with timeout 3000 expires at 13000, a scan at 12500 misses it, the next at about 16500
     * catches it.
     */
    private final int INTERVAL = 4000;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (isRunning) {
                    try {
                        long cuTime = System.currentTimeMillis();
                        for (Map.Entry<Integer, Action> entry : mWaitingList.entrySet()) {
                            Action action = entry.getValue();
                            int seqNo = entry.getKey();
                            long timeStamp = action.getTimeStamp();
                            int timeout = action.getTimeout();
                            if ((timeStamp + timeout) < cuTime) {
                                // Removing again and checking for null lets only one thread handle
                                // the entry if a reply removed it meanwhile.
                                action = (Action) mWaitingList.remove(seqNo);
                                if (action != null) {
                                    // A negative return means no retries remain, so the action
                                    // gets onTimeout and is dropped; otherwise it is queued again.
                                    if (action.minusRepeatCountIfFaild() < 0) {
                                        Logger.e(LOG_TAG, "sendPacket timeOut..,class:%s", action.getPacket().getClass());
                                        ActionCallback callback = action.getCallback();
                                        if (callback != null) {
                                            callback.onTimeout(action.getPacket());
                                        }
                                        continue;
                                    }
                                    // After a successful resend PacketSendMonitor puts the action
                                    // back into this list.
                                    PacketSendMonitor.getInstance().submitAndEnqueue(action);
                                    continue;
                                } else {
                                    // Already removed elsewhere (e.g. response arrived); skip it
                                    Logger.w(LOG_TAG, "waitingRunnable##,onTimeOut Action donot exist!");
                                    continue;
                                }
                            }
                        }
                        // Runs on every pass whether or not anything timed out.
                        IMLoginManager.getInstance().ensureLoginStatus();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    Thread.sleep(INTERVAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
