/*
 * Square cell that shows a work's cover image: the constructor inflates the cell layout and finds
 * the image view, and init loads a URL into it.
 */
package com.brivazo.uni.biz.widget.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.SquareRelativeLayout;

/**
 * @说明 模板 {@link R.layout#u_biz_publish_works_cell}
 */
public class PublishWorksCellView extends SquareRelativeLayout {

    private WebImageView mCover;

    public PublishWorksCellView(Context context) {
        this(context, null);
    }

    public PublishWorksCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor inflates; the one-argument form chains here.
        LayoutInflater.from(context).inflate(R.layout.u_biz_publish_works_cell, this);
        mCover = (WebImageView) findViewById(R.id.u_biz_iv_cover);
    }

    public void init(String workUrl) {
        // A null or empty URL leaves the cover untouched, with neither placeholder nor image set.
        if(!TextUtils.isEmpty(workUrl)){
            mCover.setDefaultResId (R.drawable.u_biz_shape_default_bg_rectangle);
            mCover.setImageUrl(workUrl);
        }
    }

}
