package com.brivazo.hyguideline.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The guide overlay: a dimmed layer over the whole window with the hollow image laid on the
 * target view and the tip image above or below it. A tap anywhere removes it.
 */
public class GuideView extends FrameLayout {

    public enum Position {
        TOP,
        BOTTOM
    }

    private static final int DIM_COLOR = Color.argb(0x99, 0, 0, 0);

    public GuideView(Context context) {
        super(context);
        setBackgroundColor(DIM_COLOR);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Places the hollow image at the target's place in this overlay, moved by the offsets, and
     * returns it.
     */
    ImageView addHollow(int res, int left, int top, int width, int height, int offsetX, int offsetY) {
        ImageView hollow = new ImageView(getContext());
        hollow.setImageResource(res);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left + offsetX;
        params.topMargin = top + offsetY;
        addView(hollow, params);
        return hollow;
    }

    /**
     * Places the tip image above (TOP) or below (BOTTOM) the target, with the given margins.
     */
    void addTip(int res, Position position, int targetLeft, int targetTop, int targetHeight,
                int marginLeft, int marginTop, int marginRight, int marginBottom) {
        ImageView tip = new ImageView(getContext());
        tip.setImageResource(res);
        tip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = targetLeft + marginLeft;
        params.rightMargin = marginRight;
        if (position == Position.TOP) {
            params.topMargin = targetTop - tip.getMeasuredHeight() + marginTop - marginBottom;
        } else {
            params.topMargin = targetTop + targetHeight + marginTop - marginBottom;
        }
        addView(tip, params);
    }
}
