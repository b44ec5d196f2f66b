/*
 * Rebuilds a horizontal row of small web-loaded icons: setIcons clears every child and adds one
 * fixed-size WebImageView per URL, in list order.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;

public class CategoryIconView extends LinearLayout {
	
	public CategoryIconView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
	
    public CategoryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 设置标签
     *
     * @param categoryIcons 标签列表
     */
    public void setIcons(ArrayList<String> categoryIcons){
        // Old icons are removed first, so a null list leaves the row empty while keeping the
        // padding and gravity from a previous call.
        removeAllViews();
        removeAllViewsInLayout();

        if (categoryIcons != null) {
            setPadding(ScreenTools.instance(getContext()).dip2px(7), 0, 0, 0);
            setGravity(Gravity.CENTER);
            for (String link : categoryIcons) {
                WebImageView view = new WebImageView(getContext());
                view.setImageUrl(link);
                LinearLayout.LayoutParams layoutParams = new LayoutParams(
                        ScreenTools.instance(getContext()).dip2px(12), ScreenTools.instance(getContext()).dip2px(12));
                // When the list does not have exactly one entry, every icon, the last included,
                // gets the 7 dp right margin. With three icons the row is 7 + 3 × (12 + 7) = 64 dp
                // wide, with one icon 7 + 12 = 19 dp, and with an empty list it is just the 7 dp
                // padding.
                if (categoryIcons.size() != 1) {
                    layoutParams.setMargins(0, 0, ScreenTools.instance(getContext()).dip2px(7), 0);
                }
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(view);
            }
        }
    }
}
