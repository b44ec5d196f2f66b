/*
 * Shows one express item as a vertical title and content that open the item's link when tapped.
 * The layout is inflated into this view at construction, and setData fills in both texts and
 * installs the click handler.
 */
package com.brivazo.uni.biz.widget.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.ExpressData;

public class ExpressView extends LinearLayout {

    private TextView mTitle;
    private TextView mContent;

    public ExpressView(Context context) {
        this(context, null);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.u_biz_view_home_headline_express, this);

        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mTitle = (TextView) findViewById(R.id.u_biz_tv_home_express_title);
        mContent = (TextView) findViewById(R.id.u_biz_tv_home_express_content);
    }

    /**
     * Expects a non-null ExpressData. The link is captured when this is called, so a later call
     * replaces both the texts and the target. The click handler casts the context to Activity, so
     * this view must be created with an Activity context.
     */
    public void setData(ExpressData expressData) {
        mTitle.setText(expressData.getTitle());
        mContent.setText(expressData.getContent());
        final String link = expressData.getLink();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity) getContext(), link);
            }
        });
    }



}
