/*
 * A single background thread drains a shared queue of actions and sends each packet through
 * IMSocketManager. submitAndEnqueue adds to the queue and signals a condition under a lock to wake
 * the thread. A failed send goes to the action's onFaild callback, while a successful send that
 * needs a reply is handed to WaitingListMonitor, keyed by the header's reserved value, whose
 * timeouts come back here through submitAndEnqueue. Actions are only sent after startMonitor;
 * stopMonitor interrupts the thread and drops queued actions.
 */
package com.brivazo.im.conn;

import com.brivazo.im.log.Logger;
import com.brivazo.im.packet.action.Action;
import com.brivazo.im.packet.action.ActionCallback;
import com.brivazo.im.packet.base.Header;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PacketSendMonitor {
    private final String LOG_TAG = "PacketSendMonitor";
    /**
     * Static and concurrent, so producers on any thread enqueue without taking the lock.
     */
    private static final Queue<Action> mActionQueue = new ConcurrentLinkedQueue<Action>();

    private static volatile PacketSendMonitor mInstance = null;

    /**
     * Loop flag for the worker thread; volatile so the write in stopMonitor is seen.
     */
    private volatile boolean isRunning = false;

    private Monitor mMonitor;

    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Only pairs the empty check with the wait; the queue itself does not need the lock.
     */
    private Condition detectionLock = lock.newCondition();

    private class Monitor extends Thread {
        public Monitor(Runnable target) {
            super(target);
            setName("uni-im-packet-send-monitor");
            setPriority(Thread.MAX_PRIORITY);
        }
    }

    public static PacketSendMonitor getInstance() {
        if (mInstance == null) {
            synchronized (PacketSendMonitor.class) {
                if (mInstance == null) {
                    mInstance = new PacketSendMonitor();
                }
            }
        }
        return mInstance;
    }

    public PacketSendMonitor() {
    }

    /**
     * The interrupt wakes the worker from await, which throws; the outer catch ends its run.
     */
    public synchronized void stopMonitor() {
        Logger.d(LOG_TAG, "stopMonitor ....start");
        isRunning = false;
        if (mMonitor != null) {
            mMonitor.interrupt();
        }
        mMonitor = null;
        mActionQueue.clear();
        Logger.d(LOG_TAG, "stopMonitor ....end");
    }

    /**
     * Synchronized with stopMonitor so start and stop cannot interleave; a second start while
     * running is ignored.
     */
    public synchronized void startMonitor() {
        if (!isRunning) {
            Logger.d(LOG_TAG, "startMonitor#PacketSendMonitor not isRunning");
            isRunning = true;
            mMonitor = new Monitor(monitorRunable);
            mMonitor.start();
        } else {
            Logger.w(LOG_TAG, "startMonitor#PacketSendMonitor isRunning Yeah");
        }
    }

    /**
     * Adding before signaling under the lock means the worker either sees the item when it checks
     * emptiness or is already waiting and receives the signal, so no wake-up is lost.
     */
    public void submitAndEnqueue(Action action) {
        mActionQueue.add(action);
        this.lock.lock();
        try {
            Logger.d(LOG_TAG, "PacketSendMonitor#triggerDetection ...");
            detectionLock.signal();
        } finally {
            this.lock.unlock();
        }
    }

    Runnable monitorRunable = new Runnable() {
        @Override
        public void run() {
            try {
                while (isRunning) {
                    lock.lock();
                    // After waking, poll may still return null; the null check below skips it and
                    // the loop checks again.
                    if (mActionQueue.isEmpty()) {
                        detectionLock.await();
                    }
                    lock.unlock();
                    Action action = (Action) mActionQueue.poll();
                    // Actions without a packet, request or header are dropped with no callback.
                    if (null != action && null != action.getPacket() && null != action.getPacket().getRequest() && null != action.getPacket().getRequest().getHeader()) {
                        Header reqHeader = action.getPacket().getRequest().getHeader();
                        int sid = reqHeader.getServiceId();
                        int cid = reqHeader.getCommandId();
                        boolean bSuccess = IMSocketManager.getInstance().sendPacket(action.getPacket());
                        if (!bSuccess) {
                            Logger.d(LOG_TAG, "monitorRunable# 发送数据包失败 sid:%d,cid:%d", sid, cid);
                            ActionCallback callback = action.getCallback();
                            if (callback != null) {
                                callback.onFaild(action.getPacket());
                            }
                            continue;
                        } else {
                            // 已经发送成功的包
                            Logger.d(LOG_TAG, "monitorRunable# 发送数据包成功 sid:%d,cid:%d", sid, cid);
                            // Packets with service 6 and command 1 are not tracked for a reply.
                            if ((sid == 6) && (cid == 1)) {
                                continue;
                            }
                            if (action.getPacket().getNeedMonitor() == false) {
                                continue;
                            }
                            Logger.d(LOG_TAG, "monitorRunable#push an action into waiting list :seqNo = %d", reqHeader.getReserved());
                            // Tracked by the header's reserved value, which the waiting list uses
                            // to match replies and timeouts.
                            WaitingListMonitor.getInstance().add2WaitingList(action);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // If await throws after reacquiring the lock, the worker still holds it here, so
                // it is released.
                if(lock.isHeldByCurrentThread())
                {
                    Logger.e(LOG_TAG, "monitorRunable finally isLocked, unlock ...");
                    lock.unlock();
                }
            }
        }
    };
}
