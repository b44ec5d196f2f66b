/*
 * Plus/minus counter around an editable number. The digit field holds the current count, and every
 * path that changes it (the two buttons, typing into the EditText, and setDigit) ends by updating
 * digit and the minus button's enabled state. Typed text is parsed in a TextWatcher, so after any
 * setText the field's text decides the count. Button clicks clear the field's focus first, so the
 * focus handler rewrites pending text before the count moves. Four listener interfaces report
 * plus, minus, button taps and value changes.
 */
package com.brivazo.uni.biz.widget.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.uni.base.utils.DigitUtil;
import com.brivazo.uni.biz.R;

public class DigitalCounterView extends RelativeLayout
{
    /**
     * Overwritten from the text after every text change, and setSubtractStatus resets it to 0
     * whenever it is passed a value at or below 0.
     */
    private int digit = 0;

    private OnDigitChangedListener mOnDigitChangedListener;

    private OnPlusListener mOnPlusListener;

    private OnSubtarctListener mOnSubtractListener;

    private OnButtonClickListener mOnButtonClickListener;

    private ImageView mSubtract;

    private ImageView mPlus;

    private EditText mDigit;

    public DigitalCounterView(Context ctx)
    {
        this(ctx, null);
    }

    public DigitalCounterView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_digital_counter, this, true);

        mSubtract = (ImageView) findViewById(R.id.u_biz_iv_subtract);
        mPlus = (ImageView) findViewById(R.id.u_biz_iv_plus);
        mDigit = (EditText) findViewById(R.id.u_biz_et_digi);

        mDigit.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    // On focus gain a lone 0 is cleared so the user can type a new value without
                    // deleting it first.
                    if (mDigit.getText().toString().equals("0")) {
                        mDigit.setText("");
                    }
                } else {
                    // On focus loss the text is rewritten as DigitUtil.getInt's result; that
                    // setText runs the watcher below, so digit and listeners follow the rewritten
                    // value.
                    mDigit.setText(DigitUtil.getInt(mDigit.getText().toString()) + "");
                }
            }
        });

        mPlus.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clearing focus here fires the focus-loss rewrite if the field was being edited,
                // so a half-typed value becomes the count that Plus then increments.
                mDigit.clearFocus();
                if (mOnButtonClickListener != null) {
                    // The tap listener runs before Plus, so it sees the count as it was before
                    // this click.
                    mOnButtonClickListener.onClick();
                }
                Plus();
            }
        });

        mSubtract.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mDigit.clearFocus();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick();
                }
                Subtract();
            }
        });

        mDigit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Text that fails to parse, including an empty field or a number too large for
                // int, leaves d at 0, so an empty box counts as 0 and disables the minus button.
                int d = 0;
                try {
                    d = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                }

                digit = d;
                setSubtractStatus(digit);
                if (mOnDigitChangedListener != null) {
                    mOnDigitChangedListener.onDigitChanged(digit);
                }
            }
        });
    }

    /**
     * Increments and writes the text, which runs the watcher and so fires onDigitChanged before
     * onPlus; no upper limit is applied.
     */
    public void Plus()
    {
        digit++;
        mDigit.setText(digit + "");

        setSubtractStatus(digit);
        if (mOnPlusListener != null) {
            mOnPlusListener.onPlus();
        }
    }

    /**
     * At 0 the text is left alone, so onDigitChanged does not fire, but onSubtract still does.
     */
    public void Subtract()
    {
        // The guard keeps a click at 0 from taking the count below 0.
        if (digit > 0) {
            digit--;
            mDigit.setText(digit + "");
        }

        setSubtractStatus(digit);
        if (mOnSubtractListener != null) {
            mOnSubtractListener.onSubtract();
        }

    }

    public int getDigit()
    {
        return digit;
    }

    /**
     * Listeners get onDigitChanged from the watcher run by setText and again from the explicit
     * call below, so they receive the value twice per call.
     */
    public void setDigit(int d)
    {
        setSubtractStatus(d);
        digit = d;
        mDigit.setText(digit + "");
        if (mOnDigitChangedListener != null) {
            mOnDigitChangedListener.onDigitChanged(digit);
        }

    }

    /**
     * Besides toggling the minus button, this resets digit to 0 for any value at or below 0, which
     * keeps Subtract's guard and the button state in step.
     */
    private void setSubtractStatus(int d)
    {
        if (d <= 0) {
            digit = 0;
            mSubtract.setEnabled(false);
        } else {
            mSubtract.setEnabled(true);
        }
    }

    public void setOnPlusListener(OnPlusListener onPlusListener)
    {
        mOnPlusListener = onPlusListener;
    }

    public void setOnSubtractListener(OnSubtarctListener onSubtractListener)
    {
        mOnSubtractListener = onSubtractListener;
    }

    public void setOnDigitChangedListener(OnDigitChangedListener onDigitChangedListener)
    {
        mOnDigitChangedListener = onDigitChangedListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener)
    {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnPlusListener
    {
        void onPlus();
    }

    public interface OnSubtarctListener
    {
        void onSubtract();
    }

    public interface OnDigitChangedListener
    {
        void onDigitChanged(int digit);
    }

    public interface OnButtonClickListener
    {
        void onClick();
    }
}
