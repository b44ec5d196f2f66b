/*
 * Slides every dot linearly from the left start to its resting index as elapsed time reaches the
 * duration, always fully opaque.
 */
package com.brivazo.mgjpfbasesdk.bindcard.widget;

public class LeftSpreadAnimator implements IAnimator {

    @Override
    public float calculateDotOffsetX(int index, int totalCount, int pass, int total) {
        return (float) index * ((float) pass / (float) total);
    }

    @Override
    public int calculateDotAlpha(int index, int totalCount, int pass, int total) {
        return 255;
    }
}
