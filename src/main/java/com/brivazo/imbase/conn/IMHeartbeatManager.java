/*
 * Keeps a logged-in connection alive by waking the device on an alarm, checking how long ago the
 * socket last sent and received data, and then either sending a heartbeat packet or reporting a
 * disconnect. onLoginOn registers a broadcast receiver and schedules the first alarm. Each alarm
 * runs checkAlive, which schedules the next alarm unless it reports a disconnect. onDestory
 * unregisters the receiver and cancels the alarm. The receiver filter and the alarm intent both
 * use heartBeatAction as it stands when startHeartBeat runs, so initEnv must come first. The
 * isStartHeartBeat flag gates start and stop and tells the receiver whether to act.
 */
package com.brivazo.imbase.conn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.improtocol.packet.general.IMHeartBeatPacket;
import com.brivazo.imutils.Logger;

/**
 * 连接保活管理器
 *
 */
public class IMHeartbeatManager extends IMBaseManager {

    private final String LOG_TAG = "IMHeartbeatManager";

    private static volatile IMHeartbeatManager mInstance;

    // 定时发心跳的周期
    private static final int HEARTBEAT_INTERVAL = 85 * 1000;
    // 一轮通信的最长间隔(用于后台的Alarm)
    private static final int ALIVE_MAX_INTERVAL = 110 * 1000;

    /**
     * Created lazily in scheduleHeartbeat and reused for every reschedule. stopHeartBeat cancels
     * it and sets it to null, so the next start builds a new one.
     */
    private PendingIntent pendingIntent;
    /**
     * Non-null only between acquireWakeLock and releaseWakeLock, around a single heartbeat send.
     */
    private PowerManager.WakeLock wakeLock;
    // 心跳是否开启
    private volatile boolean isStartHeartBeat = false;

    private static final String ACTION_SENDING_HEARTBEAT = "com.brivazo.imbase.conn.HeartBeatManager";
    /**
     * initEnv replaces this with appKey_appId_ followed by the constant, so each key/id pair gets
     * its own broadcast action. For example, key "k" and id 7 give
     * "k_7_com.brivazo.imbase.conn.HeartBeatManager".
     */
    private String heartBeatAction = ACTION_SENDING_HEARTBEAT;

    /**
     * Double-checked locking. mInstance is volatile, so a thread that sees it non-null also sees a
     * fully constructed manager.
     */
    public static IMHeartbeatManager getInstance() {
        if(mInstance == null) {
            synchronized (IMHeartbeatManager.class) {
                if(mInstance == null) {
                    mInstance = new IMHeartbeatManager();
                }
            }
        }

        return mInstance;
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
        String key = IMConnApi.getInstance().getAppKey();
        int appId = IMConnApi.getInstance().getAppId();
        heartBeatAction = key + "_" + appId + "_" + ACTION_SENDING_HEARTBEAT;
    }

    @Override
    public void onDestory() {
        stopHeartBeat();
    }

    public void onLoginOn() {
        startHeartBeat();
    }

    /**
     * 收到登录后心跳回执
     */
    public void onRecHeartBeat() {
        // Uses the same class lock as getInstance. A heartbeat goes out only when at least 85 s
        // have passed since the socket last sent anything. For example, sent at 1000 ms and now
        // 86000 ms gives a difference of 85000, which is not below 85000, so it sends.
        synchronized (IMHeartbeatManager.class) {
            long sendTime = IMSocketManager.getInstance().getLastSendTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime - sendTime >= HEARTBEAT_INTERVAL) {
                Logger.d(LOG_TAG, "onRecHeartBeat# send heartBeat,(currentTime:%d,sendTime:%d)", currentTime, sendTime);
                sendHeartBeatPacket();
            }
        }
    }

    private void triggerEvent(LoginEvent loginEvent) {
        Logger.w(LOG_TAG, "triggerEvent IMConnEvent,%s", loginEvent);
        IMStateHubManager.getInstance().triggerEvent(loginEvent);
    }

    private BroadcastReceiver heartBeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(LOG_TAG, "receive action: %s", action);
            if (action.equals(heartBeatAction)) {
                // A broadcast already queued before stopHeartBeat can still arrive, so the flag is
                // checked before any work is done.
                if (isStartHeartBeat) {
                    checkAlive();
                } else {
                    Logger.w(LOG_TAG, "onReceive#心跳包已经取消");
                }
            }
        }
    };

    /**
     * Synchronized on the instance together with stopHeartBeat, so start and stop never
     * interleave. A second start while running only logs. The flag is set last, so if
     * registerReceiver or scheduling throws, it stays false and a later start can try again.
     */
    private synchronized void startHeartBeat() {
        try {
            if (isStartHeartBeat) {
                Logger.e(LOG_TAG, "startHeartBeat# is already starting");
            } else {
                Logger.d(LOG_TAG, "startHeartBeat... start");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(heartBeatAction);
                ctx.registerReceiver(heartBeatReceiver, intentFilter);
                scheduleHeartbeat();
                isStartHeartBeat = true;
                Logger.d(LOG_TAG, "startHeartBeat... end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void stopHeartBeat() {
        try {
            if (!isStartHeartBeat) {
                Logger.e(LOG_TAG, "stopHeartBeat#pendingIntent is null");
            } else {
                Logger.d(LOG_TAG, "stopHeartBeat ... start");
                ctx.unregisterReceiver(heartBeatReceiver);
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                // Cancels using the same PendingIntent that scheduled the alarm. Nulling it
                // afterwards makes the next scheduleHeartbeat create a new one.
                am.cancel(pendingIntent);
                pendingIntent = null;
                isStartHeartBeat = false;
                Logger.d(LOG_TAG, "stopHeartBeat ... end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleHeartbeat() {
        try {
            if (pendingIntent == null) {
                Intent intent = new Intent(heartBeatAction);
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this action before
                // creating a new one.
                pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // 获取失败时直接跳出，避免空指针
                if (pendingIntent == null) {
                    return;
                }
            }

            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // The alarm is one-shot, so checkAlive reschedules it each time. On KitKat and later,
            // setWindow lets the system deliver it anywhere from now+110 s to now+220 s. Older
            // versions use set, which fires at now+110 s. RTC_WAKEUP wakes the device either way.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALIVE_MAX_INTERVAL,
                        ALIVE_MAX_INTERVAL, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALIVE_MAX_INTERVAL,
                        pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside a login, a disconnect is reported once nothing has been received for two alarm
     * periods. Otherwise a heartbeat is sent if needed and the next alarm is scheduled.
     */
    private void checkAlive() {
        /**
         * 判断连接是否处于空等状态
         */

        if(IMStateHubManager.getInstance().isLogining()) {
            Logger.i(LOG_TAG, "checkAlive##IMLoginManager isLogining...direct schedule");
        } else {
            Logger.d(LOG_TAG, "checkAlive##not logining,normal checkAlive");
            long sendTime = IMSocketManager.getInstance().getLastSendTime();
            long recTime = IMSocketManager.getInstance().getLastReceiveTime();
            long currentTime = System.currentTimeMillis();
            Logger.d(LOG_TAG, "时间点:sendTime:%d,recTime:%d,currentTime:%d", sendTime, recTime, currentTime);
            // 统一在这里发心跳包
            long recDiff = currentTime - recTime;
            long sendDiff = currentTime - sendTime;
            Logger.d(LOG_TAG, "时间点间隔:recDiff:%d,sendDiff:%d", recDiff, sendDiff);
            // The threshold is 2 × 110 s = 220000 ms, and the 2L keeps the product long. For
            // example, a last receive 230 s ago reports a disconnect and schedules no further
            // alarm.
            if (recDiff >= ALIVE_MAX_INTERVAL * 2L) {
                // 超过两个保活周期没有收到数据, 认为网络断开
                Logger.e(LOG_TAG, "checkAlive#服务端已经2分钟之内没有数据包,断线重连");
                triggerEvent(LoginEvent.LOGIN_CONN_DISCONNECTED);
            } else {
                // For example, with recDiff 100 s and sendDiff 90 s, 90 s is at least 85 s, so a
                // heartbeat is sent and the alarm is rescheduled.
                if (sendDiff >= HEARTBEAT_INTERVAL) {
                    sendHeartBeatPacket();
                }

                scheduleHeartbeat();
            }
        }
    }

    /**
     * A partial wake lock keeps the CPU running during the send. A false return from sendPacket
     * and a thrown exception both report a disconnect. Because the catch swallows exceptions, the
     * lock release below is still reached.
     */
    private void sendHeartBeatPacket() {
        acquireWakeLock();
        try {
            Logger.e(LOG_TAG, "sendHeartBeatPacket# send hearBeat");
            IMHeartBeatPacket.IMHeartBeatRequest request = new IMHeartBeatPacket.IMHeartBeatRequest();
            boolean isSendOk = IMSocketManager.getInstance().sendPacket(request);
            if (!isSendOk) {
                Logger.e(LOG_TAG, "sendHeartBeatPacket#发送心跳包失败，尝试重连");

                triggerEvent(LoginEvent.LOGIN_CONN_DISCONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                triggerEvent(LoginEvent.LOGIN_CONN_DISCONNECTED);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        releaseWakeLock();
    }

    private synchronized void acquireWakeLock() {
        try {
            // Only one lock exists at a time. A call while one is held does nothing.
            if (wakeLock == null) {
                PowerManager pManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brivazo.im_heartbeat_wakelock");
                Logger.i(LOG_TAG, "acquireWakeLock#call acquireWakeLock");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void releaseWakeLock() {
        try {
            // Releases only a held lock and then clears it, so the next acquire creates a fresh
            // one.
            if (wakeLock != null && wakeLock.isHeld()) {
                Logger.i(LOG_TAG, "releaseWakeLock##call releaseWakeLock");
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
