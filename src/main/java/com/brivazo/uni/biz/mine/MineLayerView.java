/*
 * Draws a full-screen coloured overlay with a round hole over a chosen view and places a hint
 * bitmap above that view; any touch removes the overlay. showLayerAtViewTop stores the colour and
 * the hole's screen centre and radius, adds the image and invalidates, and onDraw then fills
 * everything outside the circle. Margins and the hole are computed in screen coordinates, so the
 * overlay must have its origin at the screen's top-left, as when it is a child of the activity's
 * decor view, which hidThis removes it from.
 */
package com.brivazo.uni.biz.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;

/**
 * 我的频道的遮罩层
 */
public class MineLayerView extends RelativeLayout {

    public MineLayerView(Context context) {
        super(context);
    }

    public MineLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MineLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While radius is 0, onDraw paints no overlay; it becomes positive only in showLayerAtViewTop.
     */
    private int radius = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int color;

    /**
     * 展示该view
     */
    public void showLayerAtViewTop(View parentView, int offsetX, int offsetY, int res, int color) {
        // Setting a background, even a transparent one, stops this ViewGroup from skipping onDraw,
        // which the overlay fill depends on.
        setBackgroundColor(Color.TRANSPARENT);
        this.color = color;
        ImageView imageView = new ImageView(getContext());

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), res);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LayoutParams layoutParams = new LayoutParams(width, height);

        int locations[] = new int[2];
        parentView.getLocationOnScreen(locations);
        // The image's right edge sits offsetX pixels from the screen's right edge, and its bottom
        // sits offsetY pixels above parentView's top. For example, a parent at screen y 800, a
        // 120-pixel-high bitmap and offsetY 10 give topMargin 670.
        layoutParams.leftMargin = ScreenTools.instance().getScreenWidth() - width - offsetX;
        layoutParams.topMargin = locations[1] - height - offsetY;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        // The hole is centred on the parent's on-screen centre, with a radius 6dp smaller than
        // half its width; a 200-pixel-wide parent with dip2px(6) returning 12 gives radius 88.
        radius = (int) (parentView.getWidth() / 2.0 - ScreenTools.instance().dip2px(6));
        centerX = (int) (parentView.getWidth() / 2.0 + locations[0]);
        centerY = (int) (parentView.getHeight() / 2.0 + locations[1]);
        addView(imageView);
        // A touch anywhere, on the image or the coloured area, hides and detaches the overlay, and
        // returning true consumes the event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVisibility(GONE);
                hidThis();
                return true;
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            // Adds anti-aliasing and bitmap filtering to drawing made while this filter is set,
            // smoothing the hole's edge.
            PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Path path = new Path();
            path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
            // DIFFERENCE with the circle leaves only the area outside it drawable. The colour fills
            // around a clear hole over parentView.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.setDrawFilter(setfil);
            canvas.drawColor(color);
        }
    }

    private void hidThis() {
        // The cast requires the view's context to be an Activity.
        ViewGroup viewgroup = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        viewgroup.removeView(this);
    }
}
