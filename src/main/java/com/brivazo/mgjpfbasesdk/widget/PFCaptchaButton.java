package com.brivazo.mgjpfbasesdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.brivazo.mgjpfbasesdk.R;

/**
 * The "send code" button of SMS code inputs: {@link #start()} disables it and counts down the
 * seconds until a new code may be asked for, then it reads "resend" and is enabled again.
 */
public class PFCaptchaButton extends Button {
    private static final int DEFAULT_QUANTITY_IN_SECOND = 60;
    private static final int DEFAULT_INTERVAL_IN_SECOND = 1;

    private final int mQuantityInSecond;
    private final int mIntervalInSecond;
    private CountDownTimer mTimer;

    public PFCaptchaButton(Context context) {
        this(context, null);
    }

    public PFCaptchaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int quantity = DEFAULT_QUANTITY_IN_SECOND;
        int interval = DEFAULT_INTERVAL_IN_SECOND;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PFCaptchaButton);
            quantity = a.getInt(R.styleable.PFCaptchaButton_countDownQuantityInSecond, quantity);
            interval = a.getInt(R.styleable.PFCaptchaButton_countDownIntervalInSecond, interval);
            a.recycle();
        }
        mQuantityInSecond = quantity;
        mIntervalInSecond = interval;
        setText(R.string.mgjpf_captcha_btn_status_initial);
    }

    /**
     * Starts the count down; the button stays disabled until it ends.
     */
    public void start() {
        cancelTimer();
        setEnabled(false);
        mTimer = new CountDownTimer(mQuantityInSecond * 1000L, mIntervalInSecond * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.mgjpf_captcha_btn_status_counting,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                setText(R.string.mgjpf_captcha_btn_status_resend);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    /**
     * Stops the count down and shows the button as at first.
     */
    public void reset() {
        cancelTimer();
        setText(R.string.mgjpf_captcha_btn_status_initial);
        setEnabled(true);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
