/*
 * Drives IM reconnection as a singleton that reacts to three broadcast sources: connectivity
 * changes, its own alarm action, and login-failure events delivered through MGEvent. On a failure,
 * scheduleEvent retries at once the first time, then arms an exact wake-up alarm whose delay grows
 * on each repeat, and the alarm's broadcast leads back into tryReconnect. The status string,
 * CONNECT_TIMES, reconnectInterval, isOnSchedule, pendingIntent and wakeLock are shared by all
 * these paths. onStart must run before any event can arrive. onLoginOn and onDestory reset the
 * counters and cancel any pending alarm.
 */
package com.brivazo.im.conn;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.im.log.Logger;
import com.brivazo.im.utils.NetworkUtil;

/**
 * @Description 负责IM的断线重连机制
 * 本类主要负责监听各个Event
 * 1、系统根据状态智能处理的Event，及时销毁与重建心跳等连接机制
 * 2、自身机制引发的Event（如启动闹钟）
 */
public class IMReconnectManager extends IMBaseManager{
    
    private final String LOG_TAG = "IMReconnectManager";
    
    /**
     * Holds one of "NONE", "SUCCESS", "LOGIN_PROCESS_EXCEPTION", "NET_DISABLE" or "NO_NEED";
     * connectivity broadcasts are ignored while it is "NONE".
     */
    private volatile String status = "NONE";
    private PowerManager.WakeLock wakeLock;
    private final int INIT_RECONNECT_INTERVAL_SECONDS = 3;//正常重连间隔
    /**
     * Current alarm delay in seconds, grown by incrementReconnectInterval and reset to 3 on login
     * success or destroy.
     */
    private int reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;
    //最多重连时间间隔
    private final int MAX_RECONNECT_INTERVAL_SECONDS = 60;
    /**
     * Counts scheduleEvent calls since the last reset; only the first of them reconnects without
     * an alarm.
     */
    private volatile int CONNECT_TIMES = 0;
    private static volatile IMReconnectManager mInstance;
    /**
     * Wait of 4500 ms before re-checking the network after tryReconnect finds it unavailable.
     */
    private final int delayMillis = 3000 + 1500;
    private PendingIntent pendingIntent;
    private final int HANDLER_CHECK_NETWORK = 1;
    private static Handler handler = null;
    /**
     * True while an alarm is armed, so further failure events do not stack extra alarms or bump
     * the counter.
     */
    private volatile boolean isOnSchedule = false;

    public static IMReconnectManager getInstance() {
        if (mInstance == null) {
            synchronized (IMReconnectManager.class) {
                if (mInstance == null) {
                    mInstance = new IMReconnectManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 私有的默认构造方法，保证外界无法直接实例化
     */
    private IMReconnectManager() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so that thread needs a Looper.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_CHECK_NETWORK:
                        // Delayed re-check: if the network is still down, heartbeat is torn down;
                        // otherwise the failure is fed back into the scheduling path.
                        if (!NetworkUtil.isNetWorkAvalible(ctx)) {
                            Logger.e(LOG_TAG, "handleMessage#网络依旧不可用");
                            triggerEvent("NET_DISABLE");
                        } else {
                            scheduleEvent();
                        }
                        break;
                }
            }
        };
    }

    private final String ACTION_RECONNECT = "com.brivazo.im.conn.event.reconnect";

    private IntentFilter buildNetIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECONNECT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    private IntentFilter buildLocalEventIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivazo.im.conn.event.LoginEvent");
        return filter;
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(LOG_TAG, "netReceiver#onReceive action:%s", action);
            onnNetAction(action);
        }
    };

    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(LOG_TAG, "imReceiver#onReceive# action:%s", action);
            switch (action){
                case "com.brivazo.im.conn.event.LoginEvent":{
                    String eventParam = intent.getStringExtra("LoginEvent");
                    // Only these login-failure results start a reconnect; any other value of the
                    // extra is ignored.
                    switch (eventParam) {
                        case "LOGIN_ACQUIRE_TOKEN_FAILED":
                        case "LOGIN_AUTH_FAILED":
                        case "LOGIN_INNER_FAILED":
                        case "LOGIN_MSG_SERVER_FAILED":
                        case "LOGIN_CONN_FAILED":
                        case "LOGIN_CONN_DISCONNECTED": {
                            Logger.d(LOG_TAG, "imReceiver#LoginEvent 重连触发条件:%s", eventParam);
                            scheduleEvent();
                        }
                        break;
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onStart() {
        Logger.d(LOG_TAG, "onStart... start");
        // The system receiver gets both connectivity changes and the alarm's own ACTION_RECONNECT
        // broadcast.
        ctx.registerReceiver(netReceiver, buildNetIntentFilter());
        MGEvent.register(ctx, imReceiver, buildLocalEventIntentFilter());
        Logger.d(LOG_TAG, "onStart... end");
    }
    
    @Override
    public void onDestory(){
        Logger.d(LOG_TAG, "onDestory ...start");
        try {
            // Cancels the alarm and any queued network check before unregistering, so neither
            // fires after destroy.
            cancelReconnect();
            handler.removeMessages(HANDLER_CHECK_NETWORK);
            ctx.unregisterReceiver(netReceiver);
            MGEvent.unregister(ctx, imReceiver);
            //状态机
            status = "NONE";
            // Resetting status to "NONE" makes the next connectivity broadcast after a restart be
            // ignored again.
            CONNECT_TIMES = 0;
            reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;
            Logger.d(LOG_TAG, "onDestory ...stop");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            releaseWakeLock();
        }
    }
    
    public void onLoginOn(){
        Logger.d(LOG_TAG, "onLoginOn ... start");
        try {
            // Login success clears the backoff, so a later failure starts again with an immediate
            // retry.
            status = "SUCCESS";
            cancelReconnect();
            handler.removeMessages(HANDLER_CHECK_NETWORK);
            CONNECT_TIMES = 0;
            reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;
            Logger.d(LOG_TAG, "onLoginOn ... end");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            //释放唤醒锁
            releaseWakeLock();
        }
    }

    private void triggerEvent(String reconnectEvent) {
        Logger.i(LOG_TAG, "triggerEvent#reconnectEvent:%s", reconnectEvent);
        // NET_DISABLE and NO_NEED stop the heartbeat and drop the wake lock; any other event only
        // records itself in status.
        switch (reconnectEvent){
            case "NET_DISABLE":
            case "NO_NEED": {
                IMHeartbeatManager.getInstance().onDestory();
                //释放唤醒锁
                releaseWakeLock();
            }
            break;
        }
        status = reconnectEvent;
    }

    private void cancelReconnect() {
        Logger.d(LOG_TAG, "cancelReconnect .. start");
        if (pendingIntent == null) {
            Logger.e(LOG_TAG, "cancelReconnect#pendingIntent is null");
        } else {
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
            // isOnSchedule is cleared only when an alarm intent exists; otherwise the flag is left
            // unchanged.
            isOnSchedule = false;
            Logger.d(LOG_TAG, "cancelReconnect .. end");
        }
    }

    /**
     * Synchronized so the handler thread and broadcast callbacks cannot both increment the counter
     * or arm two alarms.
     */
    private synchronized void scheduleEvent() {
        if(isOnSchedule){
            Logger.e(LOG_TAG, "scheduleEvent .. isOnSchedule:true,just return!");
            return;
        }
        status = "LOGIN_PROCESS_EXCEPTION";
        CONNECT_TIMES++;
        // After the first failure, later retries come from the alarm; a relogin that fails again
        // posts a login event that returns here and raises the counter.
        if (CONNECT_TIMES == 1) {
            tryReconnect();
        } else {
            Logger.w(LOG_TAG, "#scheduleEvent--->(重连次数:%d)", CONNECT_TIMES);
            incrementReconnectInterval();
            scheduleReconnect(reconnectInterval);
            // Set after arming so failure events arriving before the alarm fires are dropped by
            // the early return.
            isOnSchedule = true;
            triggerEvent("LOGIN_PROCESS_EXCEPTION");
            Logger.w(LOG_TAG, "#scheduleEvent#下次重练时间间隔:%d", reconnectInterval);
        }
    }

    /**
     * 多少秒后重连
     * @param seconds
     */
    private void scheduleReconnect(int seconds) {
        Logger.w(LOG_TAG, "reconnect#scheduleReconnect after %d seconds", seconds);
        if (pendingIntent == null) {
            Logger.e(LOG_TAG, "scheduleReconnect#fill in pendingintent");
            Intent intent = new Intent(ACTION_RECONNECT);
            // The intent is built once and reused, so cancelReconnect and later alarms all refer
            // to the same PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (pendingIntent == null){
                Logger.e(LOG_TAG, "scheduleReconnect#pendingIntent is null");
                return;
            }
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, plain set() may be batched and deferred, so setExact keeps the backoff
        // timing; RTC_WAKEUP also wakes a sleeping device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pendingIntent);
        }
    }

    //处理重连
    private void tryReconnect() {
        Logger.w(LOG_TAG, "#tryReconnect# ....start");
        // With no network, no relogin is tried; instead a single delayed check is posted and
        // handled in the Handler.
        if (!NetworkUtil.isNetWorkAvalible(ctx)) {
            Logger.e(LOG_TAG, "#tryReconnect#netinfo is null");
            status = "NET_DISABLE";
            handler.sendEmptyMessageDelayed(HANDLER_CHECK_NETWORK, delayMillis);
        } else {
            synchronized (IMReconnectManager.class) {
                // A kicked-out user is never reconnected, and the heartbeat is stopped through
                // triggerEvent.
                if (IMLoginManager.getInstance().isKickout()) {
                    Logger.w(LOG_TAG, "#tryReconnect#用户被踢出，不用重连");
                    triggerEvent("NO_NEED");
                } else if (IMLoginManager.getInstance().isLogining() || IMSocketManager.getInstance().isOnline() || IMTokenManager.getInstance().isRefreshToken()) {
                    Logger.w(LOG_TAG, "tryReconnect#do not need reconnect!--(login:%s,socket:%s,token:%s)", IMLoginManager.getInstance().getCurrentStatus(), IMSocketManager.getInstance().getCurrentStatus(), IMTokenManager.getInstance().getCurrentStatus());
                } else {
                    Logger.w(LOG_TAG, "#tryReconnect#handleReconnectServer.");
                    // The wake lock keeps the CPU awake while relogin runs; it is released by
                    // onLoginOn, by triggerEvent, or by its 15-second timeout.
                    acquireWakeLock();
                    IMLoginManager.getInstance().relogin();
                }
            }
        }
    }

    private void incrementReconnectInterval() {
        // Multiplies by the previous attempt count, starting from 3: the second call gives 3×1=3,
        // the third 3×2=6, the fourth 6×3=18, and the fifth 18×4=72, which is capped to 60, where
        // it then stays.
        reconnectInterval *= (CONNECT_TIMES - 1);
        if (reconnectInterval >= MAX_RECONNECT_INTERVAL_SECONDS) {
            reconnectInterval = MAX_RECONNECT_INTERVAL_SECONDS;
        }
    }

    /**
     * 网络状态的变化
     * @param action
     */
    private void onnNetAction(String action) {
        Logger.d(LOG_TAG, "onnNetAction action:%s", action);
        switch (action) {
            case ACTION_RECONNECT: {
                // The alarm has fired, so the guard is lifted before retrying; a retry that fails
                // again can then schedule the next alarm.
                isOnSchedule = false;
                tryReconnect();
            }
            break;
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                Logger.w(LOG_TAG, "onnNetAction#网络状态发生变化!!");
                //程序刚启动时,过滤到第一次开机广播
                if (!status.equals("NONE")) {
                    Logger.w(LOG_TAG, "onnNetAction#网络状态变化,非程序刚启动时");
                    tryReconnect();
                }
            }
            break;
        }
    }
    
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brivazo.im_reconnect_wakelock");
            }
            if (!wakeLock.isHeld()) {
                Logger.i(LOG_TAG, "acquireWakeLock#call acquireWakeLock");
                // The timed acquire releases the lock on its own after 15 seconds, even if relogin
                // never reports back.
                wakeLock.acquire(15 * 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                Logger.i(LOG_TAG, "releaseWakeLock##call releaseWakeLock");
                wakeLock.release();
            }
            // Nulling the field forces a fresh WakeLock on the next acquire, even if release
            // threw.
            wakeLock = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
