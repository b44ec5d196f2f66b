/*
 * Shows a horizontal row of small web-loaded icons, one per URL, and rebuilds the row from scratch
 * on every setIcons call.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;

import java.util.ArrayList;

public class CategoryIconView extends LinearLayout {

    public CategoryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryIconView(Context context) {
        super(context);
    }

    /**
     * All children are cleared first, so repeated calls replace the icons rather than append to
     * them. A null list leaves the row empty and keeps the previous padding and gravity. An empty
     * list applies the padding and gravity but adds no icons.
     */
    public void setIcons(ArrayList<String> categoryIcons) {
        removeAllViews();
        removeAllViewsInLayout();
        if (categoryIcons != null) {
            setPadding(ScreenTools.instance(getContext()).dip2px(7), 0, 0, 0);
            setGravity(Gravity.CENTER);
            for (String link : categoryIcons) {
                WebImageView view = new WebImageView(getContext());
                view.setImageUrl(link);
                LayoutParams params = new LayoutParams(
                        ScreenTools.instance(getContext()).dip2px(12),
                        ScreenTools.instance(getContext()).dip2px(12));
                // Each icon gets a 7dp right margin only when there are two or more icons, and a
                // single icon has no margin. With three icons the row is 7dp of padding, then
                // three 12dp icons each followed by 7dp.
                if (categoryIcons.size() != 1) {
                    params.setMargins(
                            0,
                            0,
                            ScreenTools.instance(getContext()).dip2px(
                                    7), 0);
                }
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(view);
            }
        }
    }
}
