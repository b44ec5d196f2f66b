/*
 * A horizontal progress bar with a text label on top. init inflates the layout and finds the
 * ProgressBar and TextView; initAttr runs only when attributes are given, reads colors, drawables,
 * tip text and size, and builds a two-layer progress drawable. setProgress and setString apply
 * directly on the main thread and post to the view from other threads, while triggerEnd and
 * resetColor always post and switch the text color between the over and normal colors. With the
 * one-argument constructor the color fields keep their default of 0 and the layout's own progress
 * drawable and text style stay.
 */
package com.brivazo.uni.biz.widget.cooperation;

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
import com.brivazo.uni.biz.R;

import java.util.ArrayList;

/**
 * 时间进度条
 */
public class TimerProgressBar extends RelativeLayout{
	
	private ProgressBar mProgress;
	private TextView mTextView;
	
	private int mProgressBgColor;
	private int mProgressFrontColor;
	private int mTextColor;
	private int mTextOverColor;
	private float mTextSize;
	
	private Drawable mProgressBgDrawable;
	private Drawable mProgressFrontDrawable;
	
	private String mOverTimeTip;
	
	public TimerProgressBar(Context context) {
		super(context);
		init(context);
	}

	public TimerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initAttr(context, attrs);
	}

	public TimerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initAttr(context, attrs);
	}

	private void init(Context context) {
		inflate(context, R.layout.u_biz_timer_progress_bar, this);
		mProgress = (ProgressBar) findViewById(R.id.u_biz_progressbar);
		mTextView = (TextView) findViewById(R.id.u_biz_tv_time_left);
		// Default tip; initAttr overwrites it with the attribute value, and TypedArray.getString
		// gives null when that attribute is absent.
		mOverTimeTip = getResources().getString(R.string.u_biz_sign_up_over);
	}

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ary = context.obtainStyledAttributes(attrs, R.styleable.u_biz_TimerProgressBar);
        try {
            mProgressBgColor = ary.getColor(R.styleable.u_biz_TimerProgressBar_u_biz_progress_bg_color, getResources().getColor(R.color.u_biz_progress_bar_bg_color));
            mProgressFrontColor = ary.getColor(R.styleable.u_biz_TimerProgressBar_u_biz_progress_color, getResources().getColor(R.color.u_biz_progress_bar_color));
            mTextColor = ary.getColor(R.styleable.u_biz_TimerProgressBar_u_biz_text_color, getResources().getColor(R.color.u_biz_progress_bar_color));
            mTextOverColor = ary.getColor(R.styleable.u_biz_TimerProgressBar_u_biz_text_over_color, getResources().getColor(R.color.u_biz_color_989ea2));
            mProgressBgDrawable = ary.getDrawable(R.styleable.u_biz_TimerProgressBar_u_biz_progress_bg_drawable);
            mProgressFrontDrawable = ary.getDrawable(R.styleable.u_biz_TimerProgressBar_u_biz_progress_drawable);
            mOverTimeTip = ary.getString(R.styleable.u_biz_TimerProgressBar_u_biz_over_time_tip);
            mTextSize = ary.getDimension(R.styleable.u_biz_TimerProgressBar_u_biz_text_size, getResources().getDimension(R.dimen.u_biz_timer_progress_text_size));
        } finally {
            ary.recycle();
        }
        // Both generated layers use a 30dp corner radius.
        float roundRadius = ScreenTools.instance(getContext()).dip2px(30);
        ArrayList<Drawable> background = new ArrayList<>();
        if (mProgressBgDrawable != null) {
            background.add(mProgressBgDrawable);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(mProgressBgColor);
            gd.setCornerRadius(roundRadius);
            background.add(gd);
        }
        // A supplied front drawable is used as it is, without the ClipDrawable wrapper below.
        if (mProgressFrontDrawable != null) {
            background.add(mProgressFrontDrawable);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(mProgressFrontColor);
            gd.setCornerRadius(roundRadius);
            // ClipDrawable shows the left part in proportion to its level, which ProgressBar sets
            // from progress, e.g. progress 40 of max 100 gives level 4000 of 10000 and shows the
            // left 40%.
            ClipDrawable clipDrawable = new ClipDrawable(gd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            background.add(clipDrawable);
        }
        LayerDrawable layerDrawable = new LayerDrawable(background.toArray
                (new Drawable[background.size()]));
        // Layers are indexed in the order they were added: 0 is the background and 1 the progress
        // layer. The ids let ProgressBar find the layer to clip.
        layerDrawable.setId(1, android.R.id.progress);
        layerDrawable.setId(0, android.R.id.background);
        mProgress.setProgressDrawable(layerDrawable);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it again.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
    }

	/**
	 * Posting to the text view lets this be called from any thread; the color change runs after
	 * work already queued on that view.
	 */
	public void triggerEnd(){
		this.mTextView.post(new Runnable() {
			public void run() {
				mTextView.setTextColor(mTextOverColor);
			}
		});
	}
	
	public void resetColor(){
		this.mTextView.post(new Runnable() {
			public void run() {
				mTextView.setTextColor(mTextColor);
			}
		});
	}
	
	public void setProgress(final int progress) {
		// On the main thread the progress changes at once; other threads post it, since views must
		// be changed on the main thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			mProgress.setProgress(progress);
		} else {
			mProgress.post(new Runnable() {
				public void run() {
					mProgress.setProgress(progress);
				}
			});
		}
	}

	/**
	 * Same thread check as setProgress, applied to the label text.
	 */
	public void setString(final String str) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			mTextView.setText(str);
		} else {
			mTextView.post(new Runnable() {
				public void run() {
					mTextView.setText(str);
				}
			});
		}
	}
}
