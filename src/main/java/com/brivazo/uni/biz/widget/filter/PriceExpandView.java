/*
 * Price section of the filter panel: a begin/end input range whose text is copied into fields on
 * fillData and written back into the inputs on show, so a reopened panel shows the last applied
 * range. fillData marks the section selected and adds a countType flag only when the range is
 * enabled and at least one bound has text.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.widget.InputRangeView;

import java.util.Map;

@Deprecated
public class PriceExpandView extends BaseExpandView {

    private InputRangeView mInputRangeView;
    /**
     * When false, show hides the range input and isEnable() reports no selection.
     */
    private boolean isEnable = true;
    /**
     * Last applied bounds; empty means none.
     */
    private String begin = "";
    private String end = "";

    public PriceExpandView(Context context) {
        super(context);
    }

    public PriceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void expand(boolean isExpand) {

    }

    @Override
    protected void initViews() {
        setTitle(R.string.u_biz_filter_price_title);
        setExpandTipsVisible(View.GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_layout_price_filter, mHeadContainer, true);
        mInputRangeView = (InputRangeView) findViewById(R.id.u_biz_price_range);
        mInputRangeView.setUnit(getResources().getString(R.string.u_biz_yuan));
    }

    @Override
    public void reset() {
        mInputRangeView.reset();
        // Clearing the cached bounds as well keeps the next show from restoring the old range.
        begin = "";
        end = "";
    }

    @Override
    public void show() {
        mInputRangeView.setBegin(begin);
        mInputRangeView.setEnd(end);
        mInputRangeView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public boolean isEnable() {
        // True only if enabled and at least one bound is non-empty, e.g. begin "" and end "500"
        // counts.
        return isEnable && (mInputRangeView.getBegin().length() > 0 || mInputRangeView.getEnd().length() > 0);
    }

    public String getBegin() {
        return mInputRangeView.getBegin();
    }

    public String getEnd() {
        return mInputRangeView.getEnd();
    }

    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        begin = getBegin();
        end = getEnd();
        if (isEnable()) {
            isSelect = true;
            parameters.put("countType", "1");
        }
    }
}
