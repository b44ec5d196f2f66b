/*
 * A DeletableImageView variant that inflates its own layout and wires the delete button to report
 * this item's position to the removal listener. showDelete toggles the button and gives the image
 * a 5dp left margin only while the button shows.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.draggridview.NotNullWebImageView;

public class AnotherDeletableImageView extends DeletableImageView {

    public AnotherDeletableImageView(Context context) {
        super(context);
    }

    public AnotherDeletableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnotherDeletableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        inflate(getContext(), R.layout.u_biz_view_another_deletable_image, this);
        deleteBtn = (ImageView)findViewById(R.id.u_biz_delete_btn);
        deleteBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRemove(position);
                }
            }
        });
        image = (NotNullWebImageView)findViewById(R.id.u_biz_image);
        // A shape drawable is set as the default image for this view.
        image.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
    }

    @Override
    public void showDelete(boolean visible) {
        deleteBtn.setVisibility(visible?View.VISIBLE:View.GONE);
        // The image's current params are changed in place; only the left margin changes, while
        // top, right and bottom are kept.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if(visible) {
            // 5dp is converted to pixels, for example 10px at density 2.
            lp.setMargins(ScreenTools.instance(getContext().getApplicationContext()).dip2px(5), lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }else {
            lp.setMargins(0,lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
    }
}
