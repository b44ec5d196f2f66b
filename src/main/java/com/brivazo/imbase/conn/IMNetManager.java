/*
 * Turns system connectivity broadcasts into login events. Once started, the receiver ignores the
 * first broadcast after registration. A later broadcast queues one delayed check on the handler,
 * and further broadcasts are ignored until that check runs. The check asks NetworkUtil whether the
 * network is available, raises NET_DISBALE or NET_CONNECTED on IMStateHubManager, and then allows
 * the next broadcast to queue another check. onDestory resets both flags and drops any pending
 * check, so a later start behaves like a fresh one.
 */
package com.brivazo.imbase.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.NetworkUtil;

/**
 *
 * 监听系统网络变化<br>
 * 当有网络变化时，会在{@link IMNetManager#DELAY_DETECTION_TIME}时间后检测物理网络是否连通<br>
 * 检测期间收到的新网络通知会被忽略<br>
 * 注册后收到的第一次网络通知不做处理.
 *
 */
public class IMNetManager extends IMBaseManager {

    private static volatile IMNetManager mInstance;
    private final String LOG_TAG="IMNetManager";
    private final int HANDLER_DELAY_DETECTION_TIME=1;

    /**
     * True until the first broadcast after registration has been consumed; onDestory sets it back
     * to true.
     */
    private boolean isFirst=true;
    /**
     * Set when a check message is queued and cleared by the handler once the check has run.
     */
    private volatile boolean isDelayCheck=false;
    /**
     * Delay before the check in milliseconds: 2*1000 = 2000, so a burst of broadcasts within two
     * seconds leads to a single check.
     */
    private final int DELAY_DETECTION_TIME=2*1000;
    private Handler handler=null;


    private BroadcastReceiver netReceiver=new BroadcastReceiver() {

        /**
         * 监听系统网络变化
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            Logger.d(LOG_TAG,"netReceiver#onReceive action:%s",action);
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    Logger.w(LOG_TAG, "onnNetAction#网络状态发生变化!!");
                    if(isFirst){
                        isFirst=false;
                        break;
                    }
                    if (!isDelayCheck) {
                        // The flag is set right after queuing, so a broadcast that arrives before
                        // the message fires takes the else branch and at most one check is
                        // pending.
                        handler.sendEmptyMessageDelayed(HANDLER_DELAY_DETECTION_TIME,DELAY_DETECTION_TIME);
                        isDelayCheck=true;
                    }else{
                        Logger.e(LOG_TAG, "netReceiver##正在检测中...");
                    }
                    break;
            }
        }

    };

    private IMNetManager(){
        // A Handler built with no Looper argument binds to the looper of the thread that
        // constructs the singleton, so the first getInstance call must come from a thread that has
        // a looper.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_DELAY_DETECTION_TIME:
                        // Relies on ctx having been set before the delayed message fires.
                        boolean flag=NetworkUtil.isNetWorkAvailable(ctx);
                        if (!flag) {
                            Logger.e(LOG_TAG, "handleMessage#网络依旧不可用,通知上层");
                            IMStateHubManager.getInstance().triggerEvent(LoginEvent.NET_DISBALE);
                        } else {
                            Logger.e(LOG_TAG, "handleMessage#物理网络可用");
                            IMStateHubManager.getInstance().triggerEvent(LoginEvent.NET_CONNECTED);
                        }
                        // Cleared only after the event is raised, which lets the next broadcast
                        // schedule a new check.
                        isDelayCheck=false;
                        break;
                }
            }
        };
    }

    public static IMNetManager getInstance() {
        if (mInstance == null) {
            synchronized (IMNetManager.class) {
                if (mInstance == null) {
                    mInstance = new IMNetManager();
                }
            }
        }
        return mInstance;
    }


    private IntentFilter buildNetIntentFilter(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }


    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ctx.registerReceiver(netReceiver,buildNetIntentFilter());
    }


    @Override
    protected void onDestory() {
        super.onDestory();
        isFirst=true;
        // The pending message is removed before the flag is cleared, so no queued check fires
        // after teardown.
        handler.removeMessages(HANDLER_DELAY_DETECTION_TIME);
        isDelayCheck=false;
        // Not registered when IM was initialised but never started; the teardown after this
        // (IMConnApi.destory, IMChat.destory) must still run, as IMReconnectManager's does.
        try {
            ctx.unregisterReceiver(netReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


}
