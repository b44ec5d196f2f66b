/*
 * Plays the slide-up and slide-down animations from the base resources on one target view. Both
 * animations are loaded once in the constructor and reused; slide-down gets a wrapping listener
 * that forwards to the caller's downListener and clears mIsSlideDownAnimRunning at its end, which
 * lets slideDown ignore calls while one is still playing.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfcommon.utils.CheckUtils;

/**
 * view的动画帮助类
 */
public class PFViewAnimHelper {
    private final View mTarget;

    private final Animation mSlideUpAnim;
    private final Animation mSlideDownAnim;

    private boolean mIsSlideDownAnimRunning;

    /**
     * @param context 当前的上下文
     * @param target 执行动画的目标view
     */
    public PFViewAnimHelper(Context context, View target) {
        // Passes null listeners; the slide-down wrapper still tracks the running state.
        this(context, target, null, null);
    }

    public PFViewAnimHelper(Context context, View target, final Animation.AnimationListener upListener,
                            final Animation.AnimationListener downListener) {
        CheckUtils.checkAssert(target != null, "target == null!!!");

        mTarget = target;

        mSlideUpAnim = AnimationUtils.loadAnimation(context, R.anim.mgjpf_view_anim_slide_up);
        // The up listener is set directly and may be null; slideUp has no running guard, so
        // repeated calls restart it.
        mSlideUpAnim.setAnimationListener(upListener);

        mSlideDownAnim = AnimationUtils.loadAnimation(context, R.anim.mgjpf_view_anim_slide_down);
        mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (downListener != null) {
                    downListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (downListener != null) {
                    downListener.onAnimationEnd(animation);
                }

                // Cleared after the caller's onAnimationEnd, so a slideDown call made from inside
                // that callback is still ignored.
                mIsSlideDownAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (downListener != null) {
                    downListener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * 执行向上移动动画
     */
    public void slideUp() {
        doAnimation(mSlideUpAnim);
    }

    /**
     * 执行向下移动动画
     */
    public void slideDown() {
        // 动画执行中时不重复启动
        if (!mIsSlideDownAnimRunning) {
            // The flag is set before the animation starts; only the wrapper's onAnimationEnd
            // clears it.
            mIsSlideDownAnimRunning = true;
            doAnimation(mSlideDownAnim);
        }
    }

    private void doAnimation(Animation animation) {
        mTarget.startAnimation(animation);
    }
}
