/*
 * Draws the usual TextView content on a canvas turned about the view's centre, leaving measuring
 * and layout unchanged.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Corner flag text drawn turned by 45 degrees about its centre (the star cell's limited-time flag).
 */
public class RotateTextView extends TextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Negative degrees turn the text counter-clockwise; save and restore keep the turn from
        // reaching later drawing on the same canvas.
        canvas.rotate(-45, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
