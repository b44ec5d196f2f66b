/*
 * Shows one page of a guide: two text lines plus either an image or a start button, chosen by
 * setData. The start button finishes the hosting activity, so this view must be created with an
 * Activity context.
 */
package com.brivazo.uni.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;

public class GuidePageView extends RelativeLayout {

    private TextView mText1 = null;
    private TextView mText2 = null;
    private TextView mStartUseBtn = null;
    private ImageView mPageImg = null;

    public GuidePageView(Context context) {
        this(context, null);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_guide_page, this, true);

        mText1 = (TextView) findViewById(R.id.tutorial_text1);
        mText2 = (TextView) findViewById(R.id.tutorial_text2);
        mStartUseBtn = (TextView) findViewById(R.id.tutorial_startuse);
        mPageImg = (ImageView) findViewById(R.id.tutorial_page);
    }

    /**
     * A positive resId shows the image and hides the start button. Zero or negative shows the
     * button instead, as on a closing page. Null or empty texts leave whatever text the layout or
     * an earlier call set.
     */
    public void setData(String text1, String text2, int resId) {
        if (resId > 0) {
            mPageImg.setVisibility(View.VISIBLE);
            mStartUseBtn.setVisibility(View.GONE);
            mPageImg.setImageResource(resId);
        }
        else {
            mPageImg.setVisibility(View.GONE);
            mStartUseBtn.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text1)) {
            mText1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            mText2.setText(text2);
        }
        //finish the guide
        mStartUseBtn.setOnClickListener(new OnClickListener() {

            // The cast throws if the view's context is not an Activity.
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
    }
}
