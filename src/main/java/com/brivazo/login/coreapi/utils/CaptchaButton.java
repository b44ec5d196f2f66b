/*
 * Runs a resend countdown on a TextView: the button is disabled while a TimeCounter ticks and is
 * re-enabled with its idle text when the counter ends or fails. The time of the last request is
 * kept in seconds in the process-wide ObjKeeper under mCaptchaTimePersistKey, so a new screen with
 * the same key can pick up a running wait. Call the setters before coolDown or restart. Call
 * onResume and onStop from the host's lifecycle so the counter is rebuilt from the stored time and
 * stopped when the screen stops.
 */
package com.brivazo.login.coreapi.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixronex.utils.ServerTimeUtil;

import java.util.Locale;

/**
 * 封装的适用于获取验证码的按钮 使用说明如下:
 * 1.传入context和按钮
 * 2.调用init方法获得该类对象
 * 3.init方法后调用好信息设置的set方法
 * 4.设置完成后调用coolDown(冷却)或者restart(重启倒计时)
 * 5.在Activity的生命周期回调事件里面调用onResume和onStop方法
 * 
 */
public class CaptchaButton{

    /**
     * 构造方法传入上下文和要作为验证码按钮的TextView
     * @param ctx
     * @param view
     */
    public CaptchaButton(Context ctx, TextView view) {
        this.mContext = ctx;
        this.mCaptchaBtn = view;
        // The button's current text is taken as the idle label, so set the initial text on the
        // view before constructing, or call setCountDownText later.
        this.mCountDownText = view.getText();
    }
    
    /**
     * 返回计时按钮（用于外部样式调整）
     * @return
     */
    public TextView getmCaptchaBtn(){
        return mCaptchaBtn;
    }

    /**
     * 初始化方法 获取一个Captcha对象
     * @param mCtx
     * @param view
     * @return
     */
    public static CaptchaButton init(Context mCtx, TextView view) {
        return new CaptchaButton(mCtx, view);
    }
    
    /**
     * 自定义验证码重新获取等待时间（秒）
     * @param limited
     */
    public void setLimitedTime(int limited){
        // Unit is seconds, matching the seconds-based timestamps compared in onResume; the default
        // is 60.
        mReGetCaptchaLimited = limited;
    }
    
    /**
     * 自定义验证码获取时间存储时的key
     * @param captchaPersistKey
     */
    public void setCaptchaTimePersistKey(String captchaPersistKey){
        // Instances that share a key share one stored request time in ObjKeeper, and therefore one
        // wait.
        this.mCaptchaTimePersistKey = captchaPersistKey;
    }
    
    /**
     * 自定义验证码计时文本
     * @param countingDownText
     */
    public void setCountingDownText(String countingDownText){
        // Passed to String.format with the remaining seconds as the single argument, so it should
        // contain one %s; without it no number is shown.
        this.mCountingDownText = countingDownText;
    }
    
    /**
     * 自定义验证码未计时文本
     * @param countDownText
     */
    public void setCountDownText(CharSequence countDownText){
        this.mCountDownText = countDownText;
    }

    /**
     * 冷却重致验证码发送时间
     */
    public void coolDown() {
        // The time is stored and then removed, so the key is absent afterwards and a later
        // onResume reads the default -1 and calls coolDown again; the counter starts with a delay
        // of 0.
        long now = ServerTimeUtil.currentServerTime() / 1000;
        ObjKeeper.getInstance().putObjToKeeper(mCaptchaTimePersistKey, now);
        ObjKeeper.getInstance().removeObjFromKeeper(mCaptchaTimePersistKey);
        startTimeCounter(now, 0);
    }

    /**
     * 开启计时
     */
    public void restart() {
        // Storing the request time is what lets onResume resume this wait after the screen is
        // recreated.
        long now = ServerTimeUtil.currentServerTime() / 1000;
        ObjKeeper.getInstance().putObjToKeeper(mCaptchaTimePersistKey, now);
        startTimeCounter(now);
    }

    /**
     * 用于Activity的onResume事件重启倒计时
     */
    public void onResume() {
        // An absent key yields -1, so now minus it is far above the limit and the button cools
        // down. With a stored 1000, now 1030 and a limit of 60, 30 is below 60, so the counter is
        // rebuilt from create time 1000, not from now.
        long lastGetTime = ObjKeeper.getInstance().getLongFromKeeper(mCaptchaTimePersistKey);
        long now = ServerTimeUtil.currentServerTime() / 1000;
        if (now - lastGetTime < mReGetCaptchaLimited) {
            startTimeCounter(lastGetTime);
        } else {
            coolDown();
        }
    }

    /**
     * 在Activity结束是调用
     */
    public void onStop() {
        if (mCounter != null) {
            TimeCounter.stop(mCounter);
        }
    }

    private Context mContext;
    private TextView mCaptchaBtn;
    private CharSequence mCountDownText ;
    private int mReGetCaptchaLimited = 60;
    private String mCaptchaTimePersistKey = "key_last_get_captcha_time" ;
    private String mCountingDownText = "重新发送(%s)";
    //计时器
    private TimeCounter mCounter;

    private void startTimeCounter(long lastGetTime) {
        startTimeCounter(lastGetTime, mReGetCaptchaLimited);
    }

    private void startTimeCounter(long lastGetTime, int delay) {
        // Stopping the previous counter keeps a single counter writing to the button when restart
        // or onResume is called repeatedly.
        if (mCounter != null) {
            TimeCounter.stop(mCounter);
        }
        TimeCounter.Builder builder = new TimeCounter.Builder();
        // Create time is the request time in seconds and the delay is the wait length, with a tick
        // interval of 1.
        builder.setHighestUnit(TimeCounter.TimeUnit.SECOND)
                .setTimeMode(TimeCounter.TimeMode.MODE24)
                .setCreateTime(lastGetTime)
                .setDelayTime(delay)
                .setInterval(1);
        builder.setCounterListener(new TimeCounter.CounterListener() {
            @Override
            public void onTimeCounterTick(String timeText, String day, String hour,
                                          String minute, String second) {
                // Only the second string from the tick is shown; the other fields are ignored.
                mCaptchaBtn.setText(String.format(Locale.getDefault(), mCountingDownText, second));
            }

            @Override
            public void onTimeCounterError() {
                // An error restores the same idle state as a normal end, so the button never stays
                // disabled.
                mCaptchaBtn.setText(mCountDownText);
                mCaptchaBtn.setEnabled(true);
            }

            @Override
            public void onTimeCounterEnd(String timeText, String day, String hour,
                                         String minute, String second) {
                mCaptchaBtn.setText(mCountDownText);
                mCaptchaBtn.setEnabled(true);
            }
        });
        mCounter = builder.build();
        TimeCounter.start(mCounter);
        // Disabled after starting; only the end or error callbacks re-enable it.
        mCaptchaBtn.setEnabled(false);
    }

}
