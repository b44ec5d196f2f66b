/*
 * Schedules messages from a batch at random delays and hands each one to a weakly held listener,
 * remembering which message keys were shown. A batch is identified by its endTime, and the shown
 * keys are reset only when endTime changes. Both the batch and the shown keys persist in
 * preferences, so a new process resumes the same history. Each SendMsgRunnable run picks an
 * unshown message, saves the shown keys and reposts itself until none remain. pendingRunnable
 * marks the single scheduled run.
 */
package com.brivazo.uni.biz.manager;

import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.BaseApi;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.biz.data.PushMsg;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 策略：
 * 获取到pushMsg时，随机出一条未展示过的消息并进行延时发送，
 * 同一批消息（相同endTime）中每条消息只会出现一次
 */
public class PushNotificateManager {
    private static volatile PushNotificateManager instance;
    /**
     * Preference key for the batch JSON; SHOWN_MSG_KEY appends a suffix to it for the shown-key
     * list.
     */
    private static final String SP_NAME = PushNotificateManager.class.getName();
    private static final String SHOWN_MSG_KEY = SP_NAME + "shown_msg_key";

    private WeakReference<OnPushNotifyListener> onPushNotifyListenerWeakReference;
    private final Object PENDING_RUNNABLE_MUTEX = new Object();
    private String endTime;
    private List<PushMsg.ListEntity> msgList;
    private List<String> shownMsgKey;
    private SendMsgRunnable pendingRunnable;

    private static final int MIN_SEC = 10;
    private static final int BLANKING_SEC_MAX = 60;

    /**
     * Restores the saved batch. The shown keys are read only when a batch exists, and fall back to
     * an empty list if none are stored.
     */
    private PushNotificateManager() {
        endTime = "";
        msgList = new ArrayList<>();
        shownMsgKey = new ArrayList<>();
        PushMsg msg = BaseApi.getInstance().getGson().fromJson(MGPreferenceManager.instance().getString(SP_NAME), PushMsg.class);
        if (msg != null) {
            endTime = msg.getEndTime();
            msgList = msg.getList();
            shownMsgKey = BaseApi.getInstance().getGson().fromJson(MGPreferenceManager.instance().getString(SHOWN_MSG_KEY),
                    new TypeToken<List<String>>() {
                    }.getType());
            if (shownMsgKey == null) {
                shownMsgKey = new ArrayList<>();
            }
        }
    }


    public static PushNotificateManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificateManager.class) {
                if (instance == null) {
                    instance = new PushNotificateManager();
                }
            }
        }
        return instance;
    }

    public void onPause(){
        //手动清除消息调用
        clearRunningStuff();
    }

    public void setDatasAndTrigger(PushMsg pushMsg) {
        KLog.d("zcc","set datas and trigger");
        // A null message or the same endTime keeps the current batch and its shown history. A new
        // endTime starts an empty history and persists both.
        if (pushMsg != null && !endTime.equals(pushMsg.getEndTime())) {
            shownMsgKey = new ArrayList<>();
            updateData(pushMsg);
        }
        // Cancels any queued run before scheduling, so repeated calls leave one pending run.
        clearRunningStuff();
        triggerEvent();
    }

    private void clearRunningStuff(){
        if (pendingRunnable != null) {
            StaticHandler.getInstance().removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    private void updateData(PushMsg msg) {
        endTime = msg.getEndTime();
        msgList = msg.getList();
        MGPreferenceManager.instance().setString(SP_NAME,BaseApi.getInstance().getGson().toJson(msg));
        MGPreferenceManager.instance().setString(SHOWN_MSG_KEY,BaseApi.getInstance().getGson().toJson(shownMsgKey));
    }

    public String getEndTime(){
        return TextUtils.isEmpty(endTime) ? "" : endTime;
    }

    /**
     * A null listener is ignored and keeps the old one. Otherwise any pending run is cancelled,
     * and nothing new is scheduled until triggerEvent.
     */
    public void setNotifier(OnPushNotifyListener notifier){
        if(notifier != null){
            if (pendingRunnable != null) {
                synchronized (PENDING_RUNNABLE_MUTEX) {
                    StaticHandler.getInstance().removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }
            }
            onPushNotifyListenerWeakReference =new WeakReference<OnPushNotifyListener>(notifier);
        }
    }

    public void triggerEvent() {

        // No live listener (never set or already collected) means nothing is scheduled.
        if (onPushNotifyListenerWeakReference == null || onPushNotifyListenerWeakReference.get() == null) {
            KLog.d("zccpush", "trigger failed, act missed");
            return;
        }
        synchronized (PENDING_RUNNABLE_MUTEX) {
            // Only one run may be pending; a second trigger returns without rescheduling.
            if (pendingRunnable != null) {
                KLog.d("zcc push", " trigger failed sth running ");
                return;
            }
        }

        long seed = getTimeSeed();

        synchronized (PENDING_RUNNABLE_MUTEX) {
            pendingRunnable = new SendMsgRunnable();
            StaticHandler.getInstance().postDelayed(pendingRunnable, seed);
        }
        KLog.d("zccpush", "first push, delayed " + seed);
    }



    private long getTimeSeed(){
        // Math.random() in [0,1) times 60 plus 10 lies from 10 up to 70. Truncation gives whole
        // seconds 10 to 69, returned as milliseconds. Example: 0.5 gives 40.0, so 40000 ms.
        double rand = Math.random() * BLANKING_SEC_MAX + MIN_SEC;
        long seed = (long) rand;
        return  seed * 1000;
    }
    /**
     * @return 是否正常发送
     */
    private boolean sendMsg() {
        boolean isSuccess = false;
        // Returns false when the batch is empty or at least as many keys were shown as there are
        // messages.
        if (msgList.size() == 0 || msgList.size() <= shownMsgKey.size()) {
            return false;
        }

        int indexSeed;
        // Starts at a random index and steps forward, wrapping with modulo, until an unshown key
        // is found. Example: with 4 messages and index 3 already shown, the next index is (3+1)%4
        // = 0.
        indexSeed = (int) (Math.random() * msgList.size());

        while (true) {

            String key = msgList.get(indexSeed).getKey();

            if (!shownMsgKey.contains(key)) {
                //如果找到有没有选择过的，进行选择
                break;
            } else {
                //没有找到没有选择过的
                indexSeed += 1;
                indexSeed %= msgList.size();
            }
        }

        String msg = msgList.get(indexSeed).getMessage();
        // If the listener is gone, the key is not recorded, yet the method still returns true. The
        // same message can then be chosen on a later run.
        if (onPushNotifyListenerWeakReference != null && onPushNotifyListenerWeakReference.get() != null) {
            onPushNotifyListenerWeakReference.get().onMsg(msg);
            shownMsgKey.add(msgList.get(indexSeed).getKey());//已经触发过的msg,放入
        }
        isSuccess = true;

        return isSuccess;
    }


    private class SendMsgRunnable implements Runnable {

        @Override
        public void run() {
            // Shown keys are saved after every attempt, so a restarted process does not repeat
            // them.
            boolean isSuccess = sendMsg();
            KLog.d("zccpush", "save data" + shownMsgKey.toString());
            //存储已经发送出去的key
            MGPreferenceManager.instance().setString(SHOWN_MSG_KEY,BaseApi.getInstance().getGson().toJson(shownMsgKey));
            // Reposts while messages remain unshown; otherwise clears pendingRunnable so
            // triggerEvent can schedule again.
            if(isSuccess && msgList.size() > shownMsgKey.size()){
                //发送成功
                long seed = getTimeSeed();
                    KLog.d("zccpush","zcc push again " + seed);
                    synchronized (PENDING_RUNNABLE_MUTEX) {
                        pendingRunnable = new SendMsgRunnable();
                        StaticHandler.getInstance().postDelayed(pendingRunnable, seed);
                    }
            }else{
                synchronized (PENDING_RUNNABLE_MUTEX){
                    pendingRunnable = null;
                }

            }
        }
    }

    public interface OnPushNotifyListener {
        void onMsg(String msg);
    }
}
