/*
 * Drives a resend-captcha button through a countdown. restart stores the request time in the
 * shared PasswordDataKeeper under a persist key and starts a TimeCounter. Each tick writes the
 * remaining seconds into the button text, and the counter's end or error restores the idle text
 * and re-enables the button. onResume reads the stored time back to continue or cancel the
 * countdown, and onStop halts the counter, so the calls pair with the host's lifecycle.
 */
package com.brivazo.uni.login.findpassword.customwiget;

import android.content.Context;
import android.widget.TextView;

import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.login.findpassword.utils.PasswordDataKeeper;
import com.brivazo.uni.login.findpassword.utils.TimeCounter;

import java.util.Locale;

public class CaptchaButton {

    private Context mContext;
    private TextView mCaptchaBtn;
    /**
     * Countdown length in seconds; onResume compares elapsed seconds against it.
     */
    private int mReGetCaptchaLimited = 60;// 60秒
    /**
     * Key in the PasswordDataKeeper singleton; buttons sharing a key share one stored start time,
     * so change it before restart or onResume.
     */
    private String mCaptchaTimePersistKey = "key_last_get_captcha_time";
    /**
     * Idle label, taken from the button's text at construction and restored when the countdown
     * ends or fails.
     */
    private String mCountDownText;
    /**
     * Format for tick text; %s receives the seconds value passed to each tick, so 45 gives
     * 重新发送(45).
     */
    private String mCountingDownText = "重新发送(%s)";
    private TimeCounter mCounter;

    public CaptchaButton(Context ctx, TextView captchaBtn) {
        mContext = ctx;
        mCaptchaBtn = captchaBtn;
        mCountDownText = captchaBtn.getText().toString();
    }

    public static CaptchaButton init(Context ctx, TextView captchaBtn) {
        return new CaptchaButton(ctx, captchaBtn);
    }

    public TextView getmCaptchaBtn() {
        return mCaptchaBtn;
    }

    public void setLimitedTime(int limitedTime) {
        mReGetCaptchaLimited = limitedTime;
    }

    public void setCaptchaTimePersistKey(String persistKey) {
        mCaptchaTimePersistKey = persistKey;
    }

    /**
     * 设定倒计时格式，需要将格式写为"XXXX重新发送...(%s)...XXXX"
     * @param text 倒计时单位的格式
     */
    public void setCountingDownText(String text) {
        mCountingDownText = text;
    }
    
    public void setCountDownText(String text){
        mCountDownText = text;
    }

    // 立即结束计时，按钮恢复可点击
    public void coolDown() {
        // The entry is written and then removed, so the key no longer holds this start time for a
        // later onResume. A counter with zero delay replaces any running one; the button is
        // clickable again once that counter reports its end or an error.
        long currentTime = ServerTimeUtil.currentServerTime() / 1000;
        PasswordDataKeeper.getInstance().putObjToKeeper(mCaptchaTimePersistKey, currentTime);
        PasswordDataKeeper.getInstance().removeObjFromKeeper(mCaptchaTimePersistKey);
        startTimeCounter(currentTime,0);
    }

    // 点击后开始计时状态
    public void restart() {
        // Divided by 1000 to match the seconds unit of mReGetCaptchaLimited, and stored before
        // counting so a later onResume can measure elapsed time from this request.
        long currentTime = ServerTimeUtil.currentServerTime() / 1000;
        PasswordDataKeeper.getInstance().putObjToKeeper(mCaptchaTimePersistKey, currentTime);
        startTimeCounter(currentTime);
    }

    /**
     * 恢复到由计时周期，计算具体时间
     */
    public void onResume() {
        // Example with a 60-second limit: stored 1000 and now 1030 gives 30 < 60, so the counter
        // restarts anchored at 1000 rather than now. At now 1075 the gap is 75, and coolDown
        // restores the button.
        long last = PasswordDataKeeper.getInstance().getLongFromKeeper(mCaptchaTimePersistKey);
        long currentTime = ServerTimeUtil.currentServerTime() / 1000;
        // 拿到了上次获取验证码的时间
        if (currentTime - last < mReGetCaptchaLimited) {
            startTimeCounter(last);
        } else {
            coolDown();// 变回原来的
        }
    }

    public void onStop() {
        // Only halts the counter; the stored start time stays, so onResume can pick it up again.
        if (mCounter != null) {
            TimeCounter.stop(mCounter);
        }
    }

    private void startTimeCounter(long startTime) {
        startTimeCounter(startTime, mReGetCaptchaLimited);
    }

    private void startTimeCounter(long startTime, int interval) {
        // The previous counter is stopped first, so at most one counter per button writes to the
        // text. The button is disabled after start, and only the end or error callback enables it
        // again.
        if (mCounter != null) {
            TimeCounter.stop(mCounter);
        }
        TimeCounter.Builder builder = new TimeCounter.Builder();
        builder.setHighestUnit(TimeCounter.TimeUnit.SECOND)
                .setTimeMode(TimeCounter.TimeMode.MODE24)
                .setCreateTime(startTime)
                .setDelayTime(interval)
                .setInterval(1);
        builder.setCounterListener(new TimeCounter.CounterListener() {
            @Override
            public void onTimeCounterTick(String dateStr, String dd, String HH, String mm, String ss) {
                mCaptchaBtn.setText(String.format(Locale.getDefault(), mCountingDownText, ss));
            }

            @Override
            public void onTimeCounterEnd(String dateStr, String dd, String HH, String mm, String ss) {
                mCaptchaBtn.setText(mCountDownText);
                mCaptchaBtn.setEnabled(true);
            }

            @Override
            public void onTimeCounterError() {
                mCaptchaBtn.setText(mCountDownText);
                mCaptchaBtn.setEnabled(true);
            }
        });
        mCounter = builder.build();
        TimeCounter.start(mCounter);
        mCaptchaBtn.setEnabled(false);
    }
}
