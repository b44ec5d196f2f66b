/*
 * Builds a ValueAnimator that moves a view's layout height from start to end over the given
 * duration, requesting a layout on each frame.
 */
package com.brivazo.uni.animators;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ValueAnimators {

    public static ValueAnimator getHeightExpandAnim(final View target, final int start, final int end, int duration){
        // Steps run from 1 to duration / 10. For example, 300 ms gives 30 steps, and step 15
        // yields fraction 0.5, which puts the height halfway between start and end.
        final int steps = duration / 10;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, steps);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation){
            	int currentValue = (Integer) animation.getAnimatedValue();
                float fraction = currentValue / (float) steps;
                target.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
                target.requestLayout();
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }
}
