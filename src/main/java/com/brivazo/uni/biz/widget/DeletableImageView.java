/*
 * Shows one image from an inflated layout with a delete button, and a tap on that button reports
 * the view's stored position to an OnRemoveListener. Every constructor runs init, which finds both
 * child views, so setData, setSrcImage, showDelete and setImageSize depend on it having run.
 * setData binds a path and a position. setSrcImage shows a fixed resource with no delete button.
 * showDelete switches the button on or off together with an 8dp left margin on the image.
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

/**
 * @Description 带删除图标的ImageView
 * */
public class DeletableImageView extends RelativeLayout {

    public interface OnRemoveListener {
        void onRemove(int position);
    }

    protected NotNullWebImageView image;
    protected ImageView deleteBtn;

    protected OnRemoveListener listener;
    protected int position;

    public DeletableImageView(Context context) {
        super(context);
        init();
    }

    public DeletableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setSrcImage(int resId) {
        image.setImageResource(resId);
        showDelete(false);
    }

    /**
     * path must be non-null. An empty path shows the rounded placeholder and hides the button, but
     * showDelete(true) has already set the 8dp left margin, so the image keeps that offset.
     */
    public void setData(String path, int pos) {
        position = pos;
        showDelete(true);
        if (path.equals("")) {
            image.setImageResource(R.drawable.u_biz_shape_default_bg_round_rectangle);
            deleteBtn.setVisibility(GONE);
        } else {
            // The image loads at its current layout size, which is the size from setImageSize if
            // that was called before.
            image.setImagePath(path, image.getLayoutParams().width, image.getLayoutParams().height);
            deleteBtn.setVisibility(VISIBLE);
        }
    }

    public void setOnRemove(OnRemoveListener l) {
        listener = l;
    }

    protected void init() {
        inflate(getContext(), R.layout.u_biz_view_deletable_image,
                this);
        deleteBtn = (ImageView) this.findViewById(R.id.u_biz_delete_btn);
        deleteBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position holds whatever the latest setData stored, or zero if setData was
                    // never called.
                    listener.onRemove(position);
                }
            }
        });
        image = (NotNullWebImageView) this.findViewById(R.id.u_biz_image);
        image.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
    }

    public void setImageSize(int size) {
        LayoutParams lp = (LayoutParams) image.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(size,
                    size);
        }
        lp.width = size;
        lp.height = size;
        image.setLayoutParams(lp);
    }

    public void showDelete(boolean show) {
        deleteBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        // The cast assumes the image sits directly inside a RelativeLayout. Only the left margin
        // changes and the other three are kept.
        LayoutParams lp = (LayoutParams) image.getLayoutParams();
        if (show) {
            lp.setMargins(ScreenTools.instance(getContext().getApplicationContext())
                    .dip2px(8), lp.topMargin, lp.rightMargin, lp.bottomMargin);
        } else {
            lp.setMargins(0, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
    }
}
