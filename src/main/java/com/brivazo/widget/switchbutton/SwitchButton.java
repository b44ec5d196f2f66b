/*
 * Draws a two-state toggle whose state lives in mStatus, which only setStatus changes. A click
 * goes through performClick, which flips the status with setStatus before the base click handling.
 * So the status listener fires before any OnClickListener. setStatus ignores null and an unchanged
 * status, repaints, then notifies the listener. onDraw reads the status, the enabled state and
 * both shadow sizes on every pass, so the setters only need to invalidate.
 */
package com.brivazo.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Two-state switch: a rounded track with a round cursor, on the right when ON. A tap flips the
 * status; every change of status is reported to the OnStatusChangeListener.
 */
public class SwitchButton extends View {

    public enum STATUS {
        ON, OFF
    }

    public interface OnStatusChangeListener {
        void onChange(STATUS status);
    }

    private static final int COLOR_ON = Color.parseColor("#FF4466");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");
    private static final int COLOR_CURSOR = Color.WHITE;
    private static final int COLOR_SHADOW = Color.parseColor("#33000000");

    /**
     * Starts OFF and is assigned only in setStatus, so every change both repaints and reaches the
     * listener.
     */
    private STATUS mStatus = STATUS.OFF;
    private OnStatusChangeListener mOnStatusChangeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private int mShadowExtend;
    private int mShadowYDiff;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow defaults are converted from dp to px here, while the public setters take raw
        // px.
        mShadowExtend = dp(2);
        mShadowYDiff = dp(1);
        setClickable(true);
    }

    /**
     * Scales by the screen density and truncates toward zero; for example dp(2) on a density-3
     * screen gives 6.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public STATUS getStatus() {
        return mStatus;
    }

    public boolean isOn() {
        return mStatus == STATUS.ON;
    }

    public void setStatus(STATUS status) {
        // Returning early on null or on the current status means the listener hears only real
        // changes, and a repeated setStatus(ON) costs nothing.
        if (status == null || status == mStatus) {
            return;
        }
        mStatus = status;
        invalidate();
        if (mOnStatusChangeListener != null) {
            mOnStatusChangeListener.onChange(status);
        }
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        mOnStatusChangeListener = onStatusChangeListener;
    }

    /**
     * How far, in px, the cursor's shadow reaches beyond the cursor.
     */
    public void setShadowExtend(int shadowExtend) {
        mShadowExtend = shadowExtend;
        invalidate();
    }

    /**
     * How far, in px, the cursor's shadow is moved down.
     */
    public void setShadowYDiff(int shadowYDiff) {
        mShadowYDiff = shadowYDiff;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The status is flipped before super.performClick, so click listeners already see the new
        // status.
        setStatus(mStatus == STATUS.ON ? STATUS.OFF : STATUS.ON);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 51x31 dp; resolveSize keeps that unless the parent's spec forces or caps the
        // size.
        setMeasuredDimension(resolveSize(dp(51), widthMeasureSpec),
                resolveSize(dp(31), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = height / 2f;
        mTrackRect.set(0, 0, width, height);
        // setColor replaces the alpha along with the colour, so the half alpha for a disabled view
        // is applied anew on each draw and affects only the track.
        mPaint.setColor(mStatus == STATUS.ON ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            mPaint.setAlpha(0x80);
        }
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The cursor is inset by the shadow spread plus 1 dp so its shadow stays inside the track;
        // with a 93 px tall view, a 6 px spread and dp(1)=3 it gets 46.5-6-3=37.5.
        float cursorRadius = radius - mShadowExtend - dp(1);
        // Centres sit one track radius in from either end, so the cursor is flush right when ON
        // and flush left when OFF.
        float cx = mStatus == STATUS.ON ? width - radius : radius;
        // The shadow circle is drawn first, lower by mShadowYDiff and larger by mShadowExtend,
        // then covered by the cursor so only its rim shows; setting both to 0 skips it.
        if (mShadowExtend > 0 || mShadowYDiff > 0) {
            mPaint.setColor(COLOR_SHADOW);
            canvas.drawCircle(cx, radius + mShadowYDiff, cursorRadius + mShadowExtend, mPaint);
        }
        mPaint.setColor(COLOR_CURSOR);
        canvas.drawCircle(cx, radius, cursorRadius, mPaint);
    }
}
