/*
 * Image view that stays square and, when disabled, draws a translucent white overlay over its
 * image.
 */
package com.brivazo.login.coreapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;

public class FixedProportionImageView extends WebImageView {
    public FixedProportionImageView(Context context) {
        super(context);
    }

    public FixedProportionImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the view square: height follows width
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Width 0 leaves the height unspecified so the superclass can still choose one; otherwise
        // height equals width, e.g. 96 gives 96.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(w, w == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so a locked captcha tile looks faded.
        if (!isEnabled()) {
            canvas.drawColor(0x8FFFFFFF, PorterDuff.Mode.OVERLAY);
        }
    }
}
