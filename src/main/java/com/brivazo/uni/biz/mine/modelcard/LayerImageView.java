/*
 * Image view that, once setLayer(true) is called, paints a translucent black rectangle over its
 * whole measured area after the normal image drawing.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.brivazo.uni.basebiz.common.widgets.AutoWidthWebImageView;

public class LayerImageView extends AutoWidthWebImageView{

    private Paint layerPaint;

    private  Rect mLayerRect;

    private boolean showLayer = false;


    public LayerImageView(Context context) {
        super(context);
        init(context);
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layerPaint = new Paint();
        // #99000000 is black with alpha 0x99, about 60% opacity.
        layerPaint.setColor(Color.parseColor("#99000000"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLayer){
            // A new Rect is built on each draw, so the layer follows the current measured size.
            mLayerRect = new Rect(0,0,getMeasuredWidth(),getMeasuredHeight());
            canvas.drawRect(mLayerRect, layerPaint);
        }
    }

    public void setLayer(boolean flag) {
        showLayer = flag;
        // invalidate makes onDraw run again so the layer appears or disappears.
        invalidate(); //重绘
    }


}
