/*
 * Shows a placeholder screen with an icon and a text line, inflated from a layout and pushed down
 * by a top padding computed from the screen height. Every public constructor leads to the
 * three-argument one, which inflates, styles and positions the view; the setters then fill in the
 * icon and text. In the layout editor the padding and child lookups are skipped, so the child
 * fields stay null there.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;

public class EmptyView extends LinearLayout {

    private ImageView mEmptyIcon = null;
    private TextView mEmptyText1 = null;

    private int imageTopPadding = 0;
    /**
     * Extra vertical offset in pixels, added to the computed top padding; a negative value moves
     * the content up.
     */
    private int topLamda = 0;

    public EmptyView(Context ctx) {
        this(ctx, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 设置emptyview的位置偏移量
     * 
     * @param topLamda 距离垂直方向上面或者下面一半的便宜距离
     * @param ctx
     */
    public EmptyView(int topLamda, Context ctx) {
        this(ctx, null, topLamda);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int topLamda) {
        super(context, attrs);
        // This must be set before calculatePosition runs, because the offset is added into the
        // padding there.
        this.topLamda = topLamda;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children to this view, so the findViewById calls below can find
        // them.
        inflater.inflate(R.layout.u_base_biz_view_empty, this, true);
        setBackgroundColor(Color.parseColor("#f6f6f6"));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (!isInEditMode()) {
            // Fills imageTopPadding, which setPadding applies a few lines below.
            calculatePosition();
            mEmptyIcon = (ImageView)findViewById(R.id.u_base_biz_empty_image);
            mEmptyText1 = (TextView)findViewById(R.id.u_base_biz_empty_text1);
            setPadding(0, imageTopPadding, 0, 0);
        }
    }

    public void setEmptyText(String text1, String text2) {
        mEmptyText1.setText(text1);
    }

    public void setEmptyIcon(int iconRes) {
        // Resource ids of 0 or below are ignored and leave the icon as it was; a valid id also
        // makes the icon visible.
        if (iconRes > 0) {
            mEmptyIcon.setVisibility(VISIBLE);
            mEmptyIcon.setImageResource(iconRes);
        }
    }

    private void calculatePosition() {
        int height = ScreenTools.instance().getScreenHeight();
        // 150dp is converted to pixels so it can be subtracted from the pixel screen height: a
        // 1920px screen at 3x density gives (1920 - 450) / 4 = 367 with integer division, then
        // topLamda is added.
        int imageHeight = ScreenTools.instance().dip2px(150);
        // top padding: a quarter of the space left beside the image, plus the offset
        imageTopPadding = (height - imageHeight) / 4 + topLamda;
    }

}
