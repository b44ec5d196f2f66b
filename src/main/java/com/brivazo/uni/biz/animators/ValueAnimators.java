/*
 * Builds an animator that moves a view's layout height from start to end over the given duration,
 * calling requestLayout on each frame.
 */
package com.brivazo.uni.biz.animators;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ValueAnimators {

  public static ValueAnimator getHeightExpandAnim(final View target, final int start, final int end,
      int duration) {
    final int steps = duration / 10;
    ValueAnimator valueAnimator = ValueAnimator.ofInt(1, steps);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      private IntEvaluator mEvaluator = new IntEvaluator();

      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        int currentValue = (Integer) animator.getAnimatedValue();
        // The animated value steps from 1 to duration/10. With duration 300, steps is 30, so a
        // value of 15 gives fraction 0.5, and start 0, end 200 sets the height to 100.
        float fraction = currentValue / (float) steps;
        target.getLayoutParams().height = mEvaluator.evaluate(fraction, start, end);
        target.requestLayout();
      }
    });
    valueAnimator.setDuration(duration);
    return valueAnimator;
  }
}
