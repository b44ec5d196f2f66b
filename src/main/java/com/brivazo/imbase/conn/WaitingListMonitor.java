/*
 * Holds requests that are waiting for a response, keyed by sequence number, service id and command
 * id. A background thread sweeps them every 3 seconds for timeouts. A timed-out request is removed
 * and recorded, then resent with a new timestamp while its repeat count allows, or else failed
 * with SEND_TIMEOUT. A response claims its listener with pop, so whichever of pop or the sweep
 * removes an entry first handles it.
 */
package com.brivazo.imbase.conn;

import android.text.TextUtils;

import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.monitor.IMMonitorApi;
import com.brivazo.imbase.monitor.IMMonitorApiV2;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.support.IMSearchKey;
import com.brivazo.imutils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WaitingListMonitor {
    private final String LOG_TAG = "WaitingListMonitor";
    /**
     * A concurrent map because add and pop can run while the sweep iterates; its weakly consistent
     * iteration never throws ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, IMRequestListener> mWaitingList = new ConcurrentHashMap<String, IMRequestListener>();
    private static volatile WaitingListMonitor mInstance;
    /**
     * The sweep loop condition; stopMonitor clears it and interrupts the thread, waking its sleep
     * so the loop can exit.
     */
    private volatile boolean isRunning = false;
    private Monitor mMonitor;

    private final int INTERVAL = 3000;  //堵塞请求超时监控间距

    public static WaitingListMonitor getInstance() {
        if(mInstance == null) {
            synchronized (WaitingListMonitor.class) {
                if (mInstance == null) {
                    mInstance = new WaitingListMonitor();
                }
            }
        }
        return mInstance;
    }

    public synchronized void stopMonitor() {
        Logger.d(LOG_TAG, "stopMonitor  ...start");

        isRunning = false;

        if (mMonitor != null) {
            mMonitor.interrupt();
            mMonitor = null;
        }
        Logger.d(LOG_TAG, "stopMonitor  ...end");

    }

    public synchronized void startMonitor(){
        if (!isRunning) {
            Logger.d(LOG_TAG, "startMonitor not isRunning");

            isRunning = true;
            // A new thread is built on each start because a finished Thread cannot be started
            // again.
            mMonitor = new Monitor(runnable);
            mMonitor.start();
        } else {
            Logger.d(LOG_TAG, "startMonitor isRunning Yeah");
        }
    }

    /**
     * A null or empty key returns null without touching the map; ConcurrentHashMap would throw on
     * a null key.
     */
    public IMRequestListener pop(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return mWaitingList.remove(key);
        }
    }

    public void add(Protocol protocol, IMRequestListener listener) {
        int sequece = listener.getSequenceNo();
        int sid = protocol.getSid();
        int cid = protocol.getRecCid();
        // A response must rebuild this same triple for pop to find the listener.
        String key  = IMSearchKey.build(sequece, sid, cid);
        Logger.d(LOG_TAG, "WaitingListMonitor##addKey:%s", key);
        mWaitingList.put(key, listener);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 取出超时的请求，可重发的重发，否则回调失败
            while (isRunning) {
                try {
                    long currentTime = System.currentTimeMillis();
                    for (Map.Entry<String, IMRequestListener> entry : mWaitingList.entrySet()) {
                        IMRequestListener listener = entry.getValue();
                        String headId = entry.getKey();
                        long timeStmp = listener.getmTimeStamp();
                        int timeOut = listener.getmTimeout();
                        // Example: timestamp 10000 and timeout 5000 expire once the current time
                        // passes 15000; because checks run every 3 seconds, a timeout can be
                        // noticed up to about 3 seconds late.
                        if (timeOut + timeStmp < currentTime) {
                            // The remove result is checked because pop may have claimed the entry
                            // since iteration read it; null means the response arrived first.
                            IMRequestListener action = mWaitingList.remove(headId);
                            if (action != null) {
                                IMMonitorApi.getInstance().saveTimeoutPacketData(listener);
                                // 需要重发的必须要是可以重发的
                                if (action.minusRepeatCountIfFaild() >= 0) {
                                    action.setmTimeStamp(System.currentTimeMillis());
                                    // repost
                                    IMSocketManager.getInstance().sendPacket(action);
                                } else {
                                    Logger.e(LOG_TAG, "sendPacket timeOut..,class:%s", action);
                                    action.onFailure(ErrorCode.SEND_TIMEOUT, "");
                                    IMMonitorApiV2.getInstance().onNormalPacketFailed(listener,2);
                                }
                            } else {
                                Logger.w(LOG_TAG, "waitingRunnable##,onTimeOut Action donot exist!");
                                continue;
                            }
                        }
                    }
                    // The catch below also absorbs the InterruptedException from stopMonitor,
                    // after which the loop rechecks isRunning.
                    Thread.sleep(INTERVAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private class Monitor extends Thread{

        public Monitor(Runnable runnable) {
            super(runnable);
            this.setName("IM-waiting-list-monitor");
            setPriority(Thread.MAX_PRIORITY);
        }
    }
}
