package com.brivazo.uni.biz.widget.viewpagerindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The home page's tab titles, which shrink as the header above folds: seekAnimation follows a
 * drag (0 open, 1 folded), startAnimation runs to either end.
 */
public class UniTabPageIndicator extends TabPageIndicator {
    /** Titles of a folded header, as a share of their open size (the row goes from 60dp to 38dp). */
    private static final float FOLDED_SCALE = 38f / 60f;
    private static final long ANIMATION_DURATION = 300L;

    private float mTitleTextSize;
    private float mFraction;
    private ValueAnimator mAnimator;

    public UniTabPageIndicator(Context context) {
        super(context);
    }

    public UniTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleTextColor(int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    /** In sp. */
    public void setTitleTextSize(int size) {
        mTitleTextSize = size;
        applyToTitles();
    }

    /** Also after the pager got a new adapter: the titles are those of the pager's adapter now. */
    @Override
    public void setViewPager(ViewPager view) {
        super.setViewPager(view);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyToTitles();
    }

    public void seekAnimation(float fraction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setFraction(fraction);
    }

    public void startAnimation(boolean expand) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, expand ? 0f : 1f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setFraction(float fraction) {
        mFraction = Math.max(0f, Math.min(1f, fraction));
        applyToTitles();
    }

    private void applyToTitles() {
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        float scale = 1f - (1f - FOLDED_SCALE) * mFraction;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) tabs.getChildAt(i);
            if (mTitleTextSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
            }
            title.setScaleX(scale);
            title.setScaleY(scale);
        }
    }
}
