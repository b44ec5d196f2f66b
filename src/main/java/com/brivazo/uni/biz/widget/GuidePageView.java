/*
 * Shows one page of a guide: two text lines plus either a page image or a start button that
 * finishes the hosting Activity. setData picks the image or the button depending on whether a
 * resource id is given.
 */
package com.brivazo.uni.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

/********************************************
 * 功能说明:
 * 引导页中的单个页面
 ********************************************/
public class GuidePageView extends RelativeLayout {

    private TextView mText1 = null;
    private TextView mText2 = null;
    private TextView mStartUseBtn = null;
    private ImageView mPageImg = null;

    public GuidePageView(Context ctx) {
        this(ctx, null);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.u_biz_view_guide_page, this, true);

        mText1 = (TextView)findViewById(R.id.u_biz_tutorial_text1);
        mText2 = (TextView)findViewById(R.id.u_biz_tutorial_text2);
        mStartUseBtn = (TextView)findViewById(R.id.u_biz_tutorial_startuse);
        mPageImg = (ImageView)findViewById(R.id.u_biz_tutorial_page);
    }

    public void setData(String text1, String text2, int resId) {
        // A positive resId shows the image and hides the button. Zero or a negative value shows
        // the button instead.
        if (resId > 0) {
            mPageImg.setVisibility(View.VISIBLE);
            mStartUseBtn.setVisibility(View.GONE);
            mPageImg.setImageResource(resId);
        } else {
            mPageImg.setVisibility(View.GONE);
            mStartUseBtn.setVisibility(View.VISIBLE);
        }
        // Null or empty text leaves whatever the layout or an earlier call put there.
        if (!TextUtils.isEmpty(text1)) {
            mText1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            mText2.setText(text2);
        }

        // The listener is replaced on each call. The context must be an Activity for the cast in
        // the click handler.
        mStartUseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
    }
}
