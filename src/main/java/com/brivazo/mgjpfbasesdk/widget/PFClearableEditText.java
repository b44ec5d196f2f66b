/*
 * The clear icon is the right compound drawable from the layout, or the system clear icon when
 * none is given, sized to the text size. updateClearButton shows the icon only while the view has
 * focus and non-empty text, and it runs on each text change and focus change. onTouchEvent treats
 * a touch released over the icon's area as a tap that empties the text.
 */
package com.brivazo.mgjpfbasesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An edit text with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties it.
 */
public class PFClearableEditText extends EditText {
    private Drawable mClearDrawable;

    public PFClearableEditText(Context context) {
        this(context, null);
    }

    public PFClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PFClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable in the order left, top, right, bottom.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square as wide as the text size in pixels; a 42px text gives a 42x42 icon.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A view holds one focus listener, so a caller's later setOnFocusChangeListener replaces
        // this one, and the icon then no longer follows focus.
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is shown, so taps near the right edge
        // do nothing special while it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // For example, width 600, right padding 20 and icon width 42 give left 538, so a
            // release at x 538 or more clears the text.
            int left = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                // The event is consumed here, so super never handles it and the tap does not go on
                // to the normal EditText handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
