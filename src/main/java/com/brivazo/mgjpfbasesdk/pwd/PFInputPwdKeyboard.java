package com.brivazo.mgjpfbasesdk.pwd;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pay password keyboard: ten digit keys and a delete key. Each key press goes to the
 * {@link OnPwdInputListener} as {@code onPwdInput(del, digit)}. With {@code isRandomEnabled} the
 * digits are laid on the keys in a random order; with {@code isAlphaAnimEnabled} a pressed key
 * dims while held.
 */
public class PFInputPwdKeyboard extends LinearLayout implements View.OnClickListener {
    private static final int[] DIGIT_KEY_IDS = {
            R.id.pf_input_pwd_btn0, R.id.pf_input_pwd_btn1, R.id.pf_input_pwd_btn2, R.id.pf_input_pwd_btn3,
            R.id.pf_input_pwd_btn4, R.id.pf_input_pwd_btn5, R.id.pf_input_pwd_btn6, R.id.pf_input_pwd_btn7,
            R.id.pf_input_pwd_btn8, R.id.pf_input_pwd_btn9};
    private static final float PRESSED_ALPHA = 0.5f;

    private OnPwdInputListener mListener;
    private boolean mIsRandomEnabled;
    private boolean mIsAlphaAnimEnabled;

    public PFInputPwdKeyboard(Context context) {
        this(context, null);
    }

    public PFInputPwdKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PFInputPwdKeyboard);
            mIsRandomEnabled = a.getBoolean(R.styleable.PFInputPwdKeyboard_isRandomEnabled, false);
            mIsAlphaAnimEnabled = a.getBoolean(R.styleable.PFInputPwdKeyboard_isAlphaAnimEnabled, false);
            a.recycle();
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mgjpf_input_pwd_keyboard, this, true);
        setupKeys();
    }

    private void setupKeys() {
        List<String> digits = new ArrayList<String>();
        for (int i = 0; i < DIGIT_KEY_IDS.length; i++) {
            digits.add(String.valueOf(i));
        }
        if (mIsRandomEnabled) {
            Collections.shuffle(digits);
        }
        for (int i = 0; i < DIGIT_KEY_IDS.length; i++) {
            TextView key = (TextView) findViewById(DIGIT_KEY_IDS[i]);
            key.setText(digits.get(i));
            setupKey(key);
        }
        setupKey(findViewById(R.id.pf_input_pwd_del));
    }

    private void setupKey(View key) {
        key.setOnClickListener(this);
        if (mIsAlphaAnimEnabled) {
            key.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(PRESSED_ALPHA);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1f);
                    }
                    return false;
                }
            });
        }
    }

    public void setOnPwdInputListener(OnPwdInputListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.pf_input_pwd_del) {
            mListener.onPwdInput(true, null);
        } else {
            mListener.onPwdInput(false, ((TextView) v).getText().toString());
        }
    }

    /**
     * Told of password input: the keyboard calls {@link #onPwdInput(boolean, String)} for each key
     * (a delete, or the digit pressed); {@link PFInputPwdHelper} calls {@link #onPwdInput(int)}
     * with the length of the password typed so far. A listener overrides the one it gets.
     */
    public static abstract class OnPwdInputListener {
        public void onPwdInput(boolean del, String input) {
        }

        public void onPwdInput(int currentLength) {
        }
    }
}
