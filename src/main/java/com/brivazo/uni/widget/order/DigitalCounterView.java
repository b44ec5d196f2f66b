/*
 * Numeric stepper made of an EditText holding a count between a minus and a plus image button. The
 * field digit mirrors the text, because the TextWatcher parses the text after every change. Each
 * setText in Plus, Subtarct and setDigit therefore also runs that path, which refreshes the minus
 * button's enabled state and fires OnDigitChangedListener. A button tap first clears focus, then
 * notifies OnButtonClickListener, then steps the count and fires the plus or subtract listener.
 */
package com.brivazo.uni.widget.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.uni.R;
import com.brivazo.uni.util.DigitUtil;

public class DigitalCounterView extends RelativeLayout{

    public interface OnPlusListener {
        void onPlus();
    }

    public interface OnSubtarctListener{
        void onSubtarct();
    }

    public interface OnDigitChangedListener{
        void onDigitChanged(int digit);
    }
    public interface OnButtonClickListener{
        void onClick();
    }


    private ImageView mSubtarct;

    private EditText mDigit;

    private ImageView mPlus;

    /**
     * Current count, kept in step with the text by the watcher, where empty or unparsable text
     * counts as 0.
     */
    private int digit = 0;

    private OnPlusListener mOnPlusListener;

    private OnSubtarctListener mOnSubtarctListener;

    private OnDigitChangedListener mOnDigitChangedListener;

    private OnButtonClickListener mOnButtonClickListener;

    public DigitalCounterView(Context ctx){
        this(ctx, null);
    }

    public DigitalCounterView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_digital_counter, this, true);

        mSubtarct = (ImageView) findViewById(R.id.iv_subtract);
        mPlus = (ImageView) findViewById(R.id.iv_plus);
        mDigit = (EditText) findViewById(R.id.et_digi);

        mDigit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus a lone 0 is cleared so that typing does not append to it, and the
                // emptied text parses as 0 in the watcher.
                if(hasFocus){
                    if(mDigit.getText().toString().equals("0")){
                        mDigit.setText("");
                    }
                } else {
                    mDigit.setText("" + DigitUtil.getInt(mDigit.getText().toString()));
                }

            }
        });
        mPlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                       // Clearing focus first runs the focus-loss rewrite, so the step starts from
                       // the committed text.
                       mDigit.clearFocus();
                       if(null != mOnButtonClickListener){
                           mOnButtonClickListener.onClick();
                       }
                        Plus();

            }
        });

        mSubtarct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    mDigit.clearFocus();
                    if(null != mOnButtonClickListener){
                        mOnButtonClickListener.onClick();
                    }
                    Subtarct();

            }
        });

        mDigit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int d = 0;

                try {

                    // A parse failure, such as empty or non-numeric text, leaves d at 0.
                    d = Integer.parseInt(s.toString());

                } catch (NumberFormatException ex) {
                }

                digit = d;

                setSubtarctStatus(digit);

                if(null != mOnDigitChangedListener){
                    mOnDigitChangedListener.onDigitChanged(digit);
                }
            }
        });
    }

    public void Plus(){
        ++digit;
        // setText runs the watcher, which fires OnDigitChangedListener before onPlus, so from 2
        // the field becomes 3 and that listener receives 3.
        mDigit.setText("" + digit);
        setSubtarctStatus(digit);
        if(null != mOnPlusListener)
            mOnPlusListener.onPlus();
    }

    public void Subtarct(){
        // At 0 the count is not lowered, so this path never goes below zero, and the subtract
        // listener still fires.
        if(digit > 0) {
            --digit;
            mDigit.setText("" + digit);
        }
        setSubtarctStatus(digit);
        if(null != mOnSubtarctListener)
            mOnSubtarctListener.onSubtarct();
    }

    public int getDigit(){
        return digit;
    }

    public void setDigit(int d){
        // The button state is checked against d before digit is assigned, and the watcher run by
        // setText also notifies the listener, so the listener is called from the watcher and again
        // here.
        setSubtarctStatus(d);
        digit = d;
        mDigit.setText("" + digit);
        if(null != mOnDigitChangedListener){
            mOnDigitChangedListener.onDigitChanged(digit);
        }
    }

    private void setSubtarctStatus(int d) {
        // Zero or below disables the minus button and resets the field digit to 0.
        if(d <= 0 ){
            digit = 0;
            mSubtarct.setEnabled(false);
        } else {
            mSubtarct.setEnabled(true);
        }
    }

    public void setOnPlusListener(OnPlusListener onPlusListener){
        mOnPlusListener = onPlusListener;
    }

    public void setOnSubtarctListener(OnSubtarctListener onSubtarctListener){
        mOnSubtarctListener = onSubtarctListener;
    }

    public void setOnDigitChangedListener(OnDigitChangedListener onDigitChangedListener){
        mOnDigitChangedListener = onDigitChangedListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        mOnButtonClickListener = onButtonClickListener;
    }


}
