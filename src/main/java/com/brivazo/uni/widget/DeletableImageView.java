/*
 * Shows one web-loaded image with an optional delete button, and reports a button click with the
 * position last passed to setData. setData and setSrcImage switch between a removable image and a
 * fixed resource. showDelete keeps the image's left margin in step with the button's visibility.
 * setData and showDelete reuse the image's layout params from the inflated layout, so setImageSize
 * should run before setData when the size matters.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.widget.draggridview.NotNullWebImageView;

public class DeletableImageView extends RelativeLayout {

    private NotNullWebImageView image;
    private ImageView deleteBtn;
    private int position;
    private OnRemoveListener listener;

    /**
     * A fixed resource hides the delete button and removes the 8dp left margin.
     */
    public void setSrcImage(int id) {
        image.setImageResource(id);
        showDelete(false);
    }

    public DeletableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DeletableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableImageView(Context context) {
        super(context);
        init();
    }

    /**
     * path must not be null. showDelete(true) applies the 8dp margin first, and an empty path then
     * hides only the button, so the placeholder keeps the margin.
     */
    public void setData(String path, int pos) {
        position = pos;
        showDelete(true);
        if (!path.equals("")) {
            // Loads the image at its current layout width and height.
            image.setImagePath(path, image.getLayoutParams().width, image
                    .getLayoutParams().height);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            image.setImageResource(R.drawable.shape_default_bg_round_rectangle);
            deleteBtn.setVisibility(View.GONE);
        }
    }

    public void setOnRemove(OnRemoveListener l) {
        listener = l;
    }

    protected void init() {
        inflate(getContext(), R.layout.view_deletable_image, this);
        deleteBtn = (ImageView) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRemove(position);
            }
        });
        image = (NotNullWebImageView) findViewById(R.id.image);
        image.setDefaultResId(R.drawable.shape_default_bg_rectangle);
    }

    /**
     * New params are created only if none exist. Otherwise the existing params, with their
     * margins, are resized in place.
     */
    public void setImageSize(int size) {
        LayoutParams lp = (LayoutParams) image.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(size, size);
        }
        lp.width = size;
        lp.height = size;
        image.setLayoutParams(lp);
    }

    public void showDelete(boolean isShow) {
        deleteBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        LayoutParams rl = (LayoutParams) image.getLayoutParams();
        if (isShow)
            rl.setMargins(
                    ScreenTools.instance(getContext().getApplicationContext()).dip2px(8),
                    rl.topMargin,
                    rl.rightMargin, rl.bottomMargin);
        else
            rl.setMargins(0, rl.topMargin, rl.rightMargin, rl.bottomMargin);
    }

    public interface OnRemoveListener {
        /**
         * called with the position of the removed image.
         */
        void onRemove(int pos);
    }
}
