/*
 * A row holding a title, top and bottom divider lines and a right arrow, built from an inflated
 * layout. Its look and height follow a selection count. setSelectionCount is the only way to
 * change the row: a count of zero blanks it, and any other count shows the text and scales the
 * height.
 */
package com.brivazo.uni.biz.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.biz.R;

/**
 * 可以选择的 单条
 */
public class SelectionView extends RelativeLayout {

    private TextView mContent;
    private View mLineTop, mLineBottom;
    private ImageView mArrowRight;

    /**
     * Height unit in dp. setSelectionCount uses half of it, 36 dp, for each counted item.
     */
    public static final int SingleItemHeight = 72;//dp

    public SelectionView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below find them.
        mInflater.inflate(R.layout.u_biz_view_selection, this, true);

        mContent = (TextView) findViewById(R.id.u_biz_tv_seletion_title);
        mLineTop = findViewById(R.id.u_biz_v_line_top);
        mLineBottom = findViewById(R.id.u_biz_v_line_bottom);
        mArrowRight = (ImageView) findViewById(R.id.u_biz_iv_arrow_right);
    }

    /**
     * A count of zero clears the background, text and lines and hides the arrow, but still
     * reserves one unit of height. For example, count 3 gives three times the pixel value
     * ScreenTools returns for 36 dp.
     */
    public void setSelectionCount(int count, String text) {
        if(count==0){
            setBackgroundColor(Color.TRANSPARENT);
            mContent.setText("");
            mLineTop.setBackgroundColor(Color.TRANSPARENT);
            mLineBottom.setBackgroundColor(Color.TRANSPARENT);
            mArrowRight.setVisibility(View.INVISIBLE);
        }else {
            mContent.setText(text);
            setBackgroundColor(Color.parseColor("#eaeaee"));
            mLineTop.setBackgroundColor(getResources().getColor(R.color.u_biz_color_bbbccc));
            mLineBottom.setBackgroundColor(getResources().getColor(R.color.u_biz_color_bbbccc));
            mArrowRight.setVisibility(View.VISIBLE);
        }

        if(count==0){
            count = 1;
        }
        // Replaces whatever layout params the parent assigned with full-width RelativeLayout
        // params of the computed height.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,ScreenTools.instance(getContext()).dip2px(SingleItemHeight / 2)*count));

        invalidate();
    }


}
