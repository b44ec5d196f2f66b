/*
 * A RelativeLayout whose setup, data and sizing methods have empty bodies. It therefore lays out
 * as a plain RelativeLayout with no children of its own and reports a header height of 0.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.brivazo.uni.biz.adapter.cooperation.CoopBrandGridAdapter;
import com.brivazo.uni.biz.data.cooperation.CooperationIndexListData;

public class CooperationHeadView extends RelativeLayout {
    private GridView mGridView;
    private RelativeLayout mLookAllBand;
    private CoopBrandGridAdapter madapter;

    private int headerHeight = 0;
    private int bannerHeight = 0;
    private int bannerHeightAdded;

    public CooperationHeadView(Context context) {
        super(context);
        init();
    }

    public CooperationHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CooperationHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
    }

    public void setData(CooperationIndexListData.Result result) {
    }

    private void calViewSize() {
    }


    /**
     * Measuring is left entirely to RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Returns headerHeight, which nothing in this class changes from its initial 0.
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

}
