/*
 * Drives reconnection with growing delays. relogin calls scheduleIntent, which logs in at once on
 * the first attempt. Later attempts set a wake-up alarm instead; netReceiver catches its broadcast
 * and triggers the next login. isOnSchedule blocks a new schedule while an alarm is pending and is
 * cleared when the alarm fires, is cancelled or cannot be set. onLoginOn, onNetDisable and
 * onDestory reset the attempt count, cancel the alarm and release the wake lock held during login.
 * initEnv must run before onStart, because it builds the action string shared by the receiver
 * filter and the alarm intent.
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

import com.brivazo.imutils.Logger;

/**
 * 重连管理器：主要功能如下<br>
 * 1.处理重连机制, 参考{@link IMReconnectManager#scheduleReconnect(int)} <br>
 * 2.网络重新连接回掉
 */
public class IMReconnectManager extends IMBaseManager {

    private final String LOG_TAG="IMReconnectManager";

    private static volatile IMReconnectManager mInstance;

    /**
     * Attempts since the last reset. The first attempt logs in directly; later values choose the
     * alarm delay.
     */
    private volatile int CONNECT_TIMES=0;
    private volatile boolean isOnSchedule = false;

    private static final int MAX_RECONNECT_INTERVAL_SECONDS = 120;


    /**
     * Replaced in initEnv by a version prefixed with the app key and id; the receiver filter and
     * the alarm intent both use this field.
     */
    private String reconnectAction="com.brivazo.im.conn.event.reconnect";
    private static final String ACTION_RECONNECT = "com.brivazo.im.conn.event.reconnect";
    private PowerManager.WakeLock wakeLock;

    /**
     * Created on the first scheduled alarm and reused afterwards; cancelReconnect does nothing
     * until it exists.
     */
    private PendingIntent pendingIntent;


    private BroadcastReceiver netReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            Logger.d(LOG_TAG,"netReceiver#onReceive action:%s",action);
            // Clearing isOnSchedule before logging in lets the next relogin schedule a new alarm.
            if(action.equals(reconnectAction)){
                isOnSchedule =false;
                tryReconnect();
            }
        }

    };



    public IMReconnectManager(){

    }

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


    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
        String appKey= IMConnApi.getInstance().getAppKey();
        int appId=IMConnApi.getInstance().getAppId();
        // For example, app key "k" and app id 5 give "k_5_com.brivazo.im.conn.event.reconnect".
        reconnectAction=appKey+"_"+appId+"_"+ACTION_RECONNECT;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(LOG_TAG,"onStart... start");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(reconnectAction);
        ctx.registerReceiver(netReceiver, intentFilter);
        Logger.d(LOG_TAG,"onStart... end");
    }
    
    @Override
    public void onDestory(){
    	Logger.d(LOG_TAG,"onDestory ...start");
        try {
            cancelReconnect();
            ctx.unregisterReceiver(netReceiver);
            CONNECT_TIMES =0;
            releaseWakeLock();
            Logger.d(LOG_TAG,"onDestory ...stop");
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     *CONNECT_TIMES=0;CONNECT_TIMES=重置为0,取消定时的回调,取消waklock锁
     */
    protected void onLoginOn(){
        Logger.d(LOG_TAG, "onLoginOn ... start");
        try {
            CONNECT_TIMES =0;
            cancelReconnect();
            releaseWakeLock();
            Logger.d(LOG_TAG, "onLoginOn ... end");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 取消重连的回调 <br />
     * 重置重连次数 <br />
     * 释放WakeLock锁 <br />
     */
    protected void onNetDisable(){
        Logger.d(LOG_TAG, "onNetDisable");
        try {
            cancelReconnect();
            CONNECT_TIMES =0;
            releaseWakeLock();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 取消AlaramManager的回调
     */
    private void cancelReconnect(){
        Logger.d(LOG_TAG,"cancelReconnect .. start");
       if(pendingIntent==null){
           Logger.e(LOG_TAG,"cancelReconnect#pendingIntent is null");
           return;
       }
        AlarmManager am=(AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        //判断是否有include含这意图的闹铃，若有，则cancel掉。
        am.cancel(pendingIntent);
        isOnSchedule =false;
        Logger.d(LOG_TAG,"cancelReconnect .. end");
    }

    /**
     * 第一次直接重连,之后按递增的间隔定时重连
     */
    synchronized private void scheduleIntent(){
        // Only one alarm can be pending at a time; relogin calls made while waiting are dropped
        // without touching the counter.
        if(isOnSchedule){
            Logger.e(LOG_TAG,"scheduleEvent .. isOnSchedule:true,just return!");
            return;
        }

        CONNECT_TIMES++;
        // The first attempt skips the alarm and leaves isOnSchedule false, so the next relogin
        // goes straight to the alarm path.
        if (CONNECT_TIMES ==1) {
            tryReconnect();
        }else {
        	Logger.w(LOG_TAG, "#scheduleEvent--->(重连次数:%d)", CONNECT_TIMES);
            int delay=incrementReconnectInterval();
            // Set before scheduling; scheduleReconnect clears it again if the alarm cannot be set.
            isOnSchedule =true;
            scheduleReconnect(delay);
        }
    }

    private int incrementReconnectInterval(){
        // 2<<(n-1) gives 4, 8, 16, 32 and 64 seconds for attempts 2 to 6, and any attempt from 7
        // on waits the 120-second cap.
        return (CONNECT_TIMES >= 7?MAX_RECONNECT_INTERVAL_SECONDS:(2<<(CONNECT_TIMES -1)));
    }

    /**
     * reconnect 每次增大一倍上限为120秒：
     * 4 8 16 32 64 120
     * @param seconds 延迟的秒数
     */
    private void scheduleReconnect(int seconds){
    	try{
            Logger.w(LOG_TAG, "reconnect#scheduleReconnect after %d seconds", seconds);

            if (pendingIntent == null) {
                Logger.e(LOG_TAG,"scheduleReconnect#fill in pendingintent");
                Intent intent=new Intent(reconnectAction);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any matching existing
                // PendingIntent and makes a new one.
                pendingIntent=PendingIntent.getBroadcast(ctx,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
               if(pendingIntent==null){
                   Logger.e(LOG_TAG,"scheduleReconnect#getBroadcast##pendingIntent is null");
                   isOnSchedule =false;
                   return;
               }
            }

            AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);

            // From KitKat on, set may be batched and deferred by the system, so setExact is needed
            // to fire at the computed time.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
                // RTC_WAKEUP wakes the device; seconds*1000 converts to milliseconds, so 120
                // becomes 120000.
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ seconds *1000, pendingIntent);
            }else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ seconds *1000, pendingIntent);
            }

        }catch(Exception e){
            Logger.e(LOG_TAG,"reconnect#scheduleReconnect exception");
            isOnSchedule =false;
    		e.printStackTrace();
    	}
    }

    /**
     * 真实进行连接操作
     */
    private void tryReconnect() {
    	Logger.w(LOG_TAG,"#tryReconnect# ....start");

        synchronized (this) {
        	Logger.w(LOG_TAG,"#tryReconnect#handleReconnectServer.");
        	// The wake lock is taken before login so the CPU stays awake while the attempt runs.
        	acquireWakeLock();
            IMLoginManager.getInstance().login();
        }
    }


    /**
     * 更新锁为CPU唤醒模式,15秒之间自动释放
     */
    private void acquireWakeLock() {
        try {
        	// Created once and reused; releaseWakeLock sets it to null, so the next acquire builds
        	// a new one.
        	if (wakeLock == null) {
        		wakeLock = ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brivazo.im_reconnect_wakelock");
        	}
        	// Skipped if the lock is already held, so repeated attempts do not restart the 15000
        	// ms timeout.
        	if (!wakeLock.isHeld()) {
                Logger.i(LOG_TAG, "acquireWakeLock#call acquireWakeLock");
        		wakeLock.acquire(15000);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放WakeLock锁,WakeLock锁会自动释放
     */
    private void releaseWakeLock() {
        try {
            // Once the 15-second timeout has passed, isHeld is false, so the lock object is kept
            // instead of being set to null.
            if (wakeLock != null && wakeLock.isHeld()) {
                Logger.i(LOG_TAG, "releaseWakeLock##call releaseWakeLock");
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	protected void relogin() {
		Logger.d(LOG_TAG, "relogin#");
		scheduleIntent();
	}
   
}
