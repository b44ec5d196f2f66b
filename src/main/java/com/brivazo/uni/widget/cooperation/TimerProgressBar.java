/*
 * Combines an inflated ProgressBar and TextView into a timer bar. initAttr builds the layered
 * progress drawable and applies the text size and color. The public methods then change the
 * progress, the text and the text color on the UI thread. setProgress and setString act directly
 * when already on the main thread and post otherwise, while triggerEnd and resetColor always post
 * to the TextView.
 */
package com.brivazo.uni.widget.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;

import java.util.ArrayList;

public class TimerProgressBar extends RelativeLayout {
    private ProgressBar mProgress;
    private TextView mTextView;

    private int mProgressBgColor;
    private int mProgressFrontColor;
    private int mTextColor;
    private int mTextOverColor;

    private Drawable mProgressBgDrawable;
    private Drawable mProgressFrontDrawable;
    private String mOverTimeTip;
    private float mTextSize;
    /**
     * This constructor skips initAttr, so no progress drawable, text size or colors from
     * attributes are applied.
     */
    public TimerProgressBar(Context context) {
        super(context);
        init(context);
    }

    public TimerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(context, attrs);
    }

    public TimerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

        initAttr(context, attrs);
    }

    private void init(Context context) {
        // inflate attaches the layout to this view so the lookups below can find it; initAttr
        // reads mTextView and must run after this.
        inflate(context, R.layout.timer_progress_bar, this);
        mProgress = (ProgressBar)findViewById(R.id.progressbar);
        mTextView = (TextView)findViewById(R.id.tv_time_left);

        mOverTimeTip = getResources().getString(R.string.timer_progress_over);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 background drawable, 1 background color, 2 front
        // drawable, 3 front color, 4 text color, 5 over color, 6 text size, 7 tip string.
        TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.TimerProgressBar);
        try
        {
            mProgressBgColor = ary.getColor(1,
                    getResources().getColor(R.color.progress_bar_bg_color));
            mProgressFrontColor = ary.getColor(3,
                    getResources().getColor(R.color.progress_bar_color));
            mTextColor = ary.getColor(4,
                    getResources().getColor(
                            R.color.progress_bar_color));
            mTextOverColor = ary.getColor(5,
                    getResources().getColor(
                            R.color.color_989ea2));
            mProgressBgDrawable = ary.getDrawable(0);
            mProgressFrontDrawable = ary.getDrawable(2);
            mOverTimeTip = ary.getString(7);
            // Defaults to the inflated TextView's size in pixels, the unit getDimension returns,
            // which is why it is applied with COMPLEX_UNIT_PX.
            mTextSize = ary.getDimension(6, mTextView.getTextSize());
        }
        finally
        {
            ary.recycle();
        }
        float roundRadius = ScreenTools.instance(getContext()).dip2px(30);
        ArrayList<Drawable> background = new ArrayList<Drawable>();
        // A drawable attribute takes precedence over the matching color; without one, a rectangle
        // of that color rounded by the dip2px(30) radius is built.
        if (mProgressBgDrawable != null) {
            background.add(mProgressBgDrawable);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(mProgressBgColor);
            gd.setCornerRadius(roundRadius);
            background.add(gd);
        }

        if (mProgressFrontDrawable != null) {
            background.add(mProgressFrontDrawable);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(mProgressFrontColor);
            gd.setCornerRadius(roundRadius);
            // ProgressBar sets this layer's level from the progress, and ClipDrawable shows that
            // fraction from the left, e.g. progress 30 of max 100 shows the left 30%. A supplied
            // front drawable is used without clipping.
            ClipDrawable clipDrawable = new ClipDrawable(gd, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            background.add(clipDrawable);
        }
        LayerDrawable layerDrawable = new LayerDrawable(
                background.toArray(new Drawable[background.size()]));
        // Layer indexes follow insertion order, background first; the ids tell ProgressBar which
        // layer is the track and which is the progress.
        layerDrawable.setId(1, android.R.id.progress);
        layerDrawable.setId(0, android.R.id.background);
        mProgress.setProgressDrawable(layerDrawable);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        mTextView.setTextColor(mTextColor);
    }

    public void triggerEnd()
    {
        // Posted even from the UI thread, so the color changes on a later pass of the main loop.
        mTextView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mTextView.setTextColor(mTextOverColor);
            }
        });
    }

    public void resetColor()
    {
        mTextView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mTextView.setTextColor(mTextColor);
            }
        });
    }
    public void setProgress(final int progress)
    {
        // Compares against the main looper's thread: on it, progress is set at once; from any
        // other thread, the update is posted to the view.
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            mProgress.setProgress(progress);
        }
        else
        {
            mProgress.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mProgress.setProgress(progress);
                }
            });
        }
    }

    public void setString(final String str)
    {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            mTextView.setText(str);
        }
        else
        {
            mTextView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mTextView.setText(str);
                }
            });
        }
    }
}
