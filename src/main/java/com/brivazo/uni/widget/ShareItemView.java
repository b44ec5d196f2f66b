/*
 * Inflates a vertical, horizontally centered share entry made of an icon above a label; setData
 * fills both from resource ids.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class ShareItemView extends LinearLayout {

    private ImageView mShareImg = null;
    private TextView mShareText = null;

    public ShareItemView(Context ctx) {
        this(ctx, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_share_item, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mShareImg = (ImageView) findViewById(R.id.iv_share_icon);
        mShareText = (TextView) findViewById(R.id.tv_share_name);
    }

    /**
     * Both arguments are resource ids: a drawable for the icon and a string for the label.
     */
    public void setData(int resImg, int resText) {
        mShareImg.setImageResource(resImg);
        mShareText.setText(resText);
    }
}
