/*
 * Swaps two views between front and back, either at once by toggling visibility or with a flip
 * animation run on their parent container. flip2Front and flip2Back choose the direction and pass
 * it to flip. flip maps that direction to a from-view and a to-view and does nothing if the
 * to-view is already showing.
 */
package com.brivazo.mgjpfbindcard.bindcard.creditcard.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.brivazo.hotpatch.BreakPreverified;

/**
 *
 *  两个视图的3D翻转效果
 *
 */
public class FlipViewManager {
    private View front;
    private View back;

    public FlipViewManager(View front, View back) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.back = back;
        this.front = front;
    }

    public void flip2Front(boolean isAnimation){
        if (!isAnimation) {
            front.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
        } else {
            flip(true, true);
        }
    }

    public void flip2Back(boolean isAnimation){
        if (!isAnimation) {
            front.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        } else {
            flip(false, true);
        }
    }

    private void flip(boolean isReverse, boolean isAnimation) {
        View fromV = fromView(isReverse);
        View toV = toView(isReverse);
        // The target is already showing, so there is nothing to do, and repeated calls do not
        // replay the animation.
        if (fromV.getVisibility() == View.GONE && toV.getVisibility() == View.VISIBLE) {
            // 已经翻转过，直接返回
            return;
        }
        if (!isAnimation) {
            fromV.setVisibility(View.GONE);
            toV.setVisibility(View.VISIBLE);

        } else {
            // The animation runs on front's parent, so both views are expected to share that
            // ViewGroup.
            ViewGroup container = (ViewGroup) front.getParent();
            // Half sizes give the rotation centre; for example, a 300 by 180 view gives 150 and
            // 90.
            int mHalfWidth = fromV.getWidth() >> 1;
            int mHalfHeight = fromV.getHeight() >> 1;
            int duration = 600;
            FlipAnimation flipAnimator = new FlipAnimation(fromV, toV, mHalfWidth, mHalfHeight);
            flipAnimator.setInterpolator(new OvershootInterpolator(0.5f));
            flipAnimator.setDuration(duration);
            // Reversing plays the flip from back to front, matching the from and to views picked
            // above.
            if (isReverse) {
                flipAnimator.reverse();
            }
            flipAnimator.setTranslateDirection(3);
            flipAnimator.setRotationDirection(2);
            container.startAnimation(flipAnimator); // 执行动画
        }
    }

    private View fromView(boolean isReverse) {
        return isReverse ? back : front;
    }

    private View toView(boolean isReverse) {
        return isReverse ? front : back;
    }
}
