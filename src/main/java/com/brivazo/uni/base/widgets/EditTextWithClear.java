/*
 * Keeps one clear icon and treats the right compound-drawable slot as its visibility:
 * setClearIconVisible fills or empties that slot, and onTouchEvent acts only while it is filled.
 * The focus flag only stores what the owner sets and does not follow the view's own focus.
 */
package com.brivazo.uni.base.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Edit text with a clear icon at its right end. The owner shows or hides the icon with
 * setClearIconVisible; a tap on the shown icon empties the text.
 */
public class EditTextWithClear extends EditText {
    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public EditTextWithClear(Context context) {
        this(context, null);
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable, so one set in the layout becomes the icon; otherwise a
        // platform close icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square as tall as the text: a 42 px text size gives 42 x 42 bounds, which
        // setCompoundDrawables uses as they are.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * The focus its owner last recorded for it.
     */
    public boolean isHasFocus() {
        return mHasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area starts at the icon's left edge and covers the full height: a width of
            // 600, right padding of 20 and a 42 px icon give x from 538.
            int left = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                // Returning true keeps the release away from EditText's own handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
