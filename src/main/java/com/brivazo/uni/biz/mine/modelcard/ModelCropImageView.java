package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The image of one model card cell: moved and zoomed only while canCrop is on; a select layer
 * (a frame from the clip position to the far corner) marks the cell being edited.
 */
public class ModelCropImageView extends CropImageView {
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowSelect;
    private int mClipLeft;
    private int mClipTop;

    public ModelCropImageView(Context context) {
        this(context, null);
    }

    public ModelCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setColor(Color.parseColor("#ff5577"));
        mSelectPaint.setStrokeWidth(4f);
        setCanCrop(false);
    }

    public void canCrop(boolean canCrop) {
        setCanCrop(canCrop);
    }

    public void setClipLayerPosition(int left, int top) {
        mClipLeft = left;
        mClipTop = top;
        invalidate();
    }

    public void showSelectLayer(boolean show) {
        mShowSelect = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowSelect) {
            canvas.drawRect(mClipLeft + 2, mClipTop + 2, getWidth() - 2, getHeight() - 2, mSelectPaint);
        }
    }
}
