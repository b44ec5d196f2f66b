/*
 * Custom View that draws a rounded bar: a background rectangle of the full measured size and, over
 * it, a filled rectangle whose width is the current/total fraction of that width. Colours and
 * corner radius come from XML attributes when given, otherwise from fixed defaults.
 * setCurrentProgress stores the value, notifies the listener with total and current, and redraws.
 * setTotalProgress only stores the total, so call it before the current value for the listener and
 * the next draw to use it.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;

public class ProgressBar extends View {
    private Paint mPaint;
    /**
     * Corner radius in pixels, used as both the x and y radius for both rectangles.
     */
    private int mBarRadios;
    private int mBackGroundColor;
    private int mDrawColor;
    //百分比
    private float mCurrentPercent;
    /**
     * Despite the names, these hold progress in any unit; only their ratio is used.
     */
    private float mTotalPercent;
    private onProgressChangedListener mListener;

    public ProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        mListener = listener;
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attributeSet
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable
                    .ProgressBar);
            mBarRadios = typedArray.getDimensionPixelSize(R.styleable
                    .ProgressBar_bar_radio, ScreenTools.instance().dip2px(2));
            mBackGroundColor = typedArray.getColor(R.styleable
                    .ProgressBar_back_color, Color.parseColor("#19333333"));
            mDrawColor = typedArray.getColor(R.styleable
                    .ProgressBar_draw_color, Color.parseColor("#333333"));
            typedArray.recycle();
        } else {
            mBackGroundColor = Color.parseColor("#19333333");
            mDrawColor = Color.parseColor("#333333");
            mBarRadios = ScreenTools.instance().dip2px(2);
        }
        // Defaults of total 100 and current 0 draw an empty bar.
        mTotalPercent = 100;
        mCurrentPercent = 0.0f;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, current 30 and total 100 with a 400 px width gives a 120 px filled width.
        int mDrawWidth = (int) ((mCurrentPercent / mTotalPercent) * getMeasuredWidth());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        //背景
        mPaint.setColor(mBackGroundColor);
        RectF backGroundRectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backGroundRectF, mBarRadios, mBarRadios, mPaint);
        //绘制条
        RectF drawRectF = new RectF(0, 0, mDrawWidth, getMeasuredHeight());
        mPaint.setColor(mDrawColor);
        canvas.drawRoundRect(drawRectF, mBarRadios, mBarRadios, mPaint);
    }

    /**
     * This setter, setDrawColor and setRadios do not call invalidate(), so changes show at the
     * next redraw.
     */
    public void setBackColor(int color) {
        mBackGroundColor = color;
    }

    public void setDrawColor(int color) {
        mDrawColor = color;
    }

    public void setCurrentProgress(float i) {
        mCurrentPercent = i;
        if (mListener != null) {
            mListener.onChanged(mTotalPercent, mCurrentPercent);
        }
        invalidate();
    }

    public void setTotalProgress(float total) {
        mTotalPercent = total;
    }

    public void setRadios(int radiosPix) {
        mBarRadios = radiosPix;
    }

    /**
     * 获得百分比
     * @return
     */
    public float getPercent() {
        // Returns a fraction, e.g. 30 of 100 gives 0.3, not 30.
        return mCurrentPercent / mTotalPercent;
    }



    public interface onProgressChangedListener {
        void onChanged(float total, float current);
    }
}
