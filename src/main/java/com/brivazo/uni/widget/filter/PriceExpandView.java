/*
 * Price section holding a low/high input range. fillData records the bounds on confirm, and show
 * puts the last recorded bounds back, so edits that were never confirmed are dropped when the
 * section is shown again.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.brivazo.uni.R;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.widget.InputRangeView;

import java.util.Map;

public class PriceExpandView extends BaseExpandView implements IDataProvider {

    private InputRangeView mInputRangeView;

    private boolean isEnable = true;

    public PriceExpandView(Context context) {
        super(context);
    }

    public PriceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reset() {
        mInputRangeView.reset();
        // The cached bounds are cleared too, so the next show leaves the inputs empty.
        begin = "";
        end = "";
    }

    @Override
    public void show() {
        mInputRangeView.setBegin(begin);
        mInputRangeView.setEnd(end);
        mInputRangeView.setVisibility(isEnable ? VISIBLE : GONE);
    }

    protected void expand(boolean isExpand) {

    }

    @Override
    protected void initViews() {
        setTitle(R.string.filter_price_title);
        setExpandTipsVisiable(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_price_filter, mHeadContainer, true);
        mInputRangeView = (InputRangeView) findViewById(R.id.price_range);
        mInputRangeView.setUnit(getResources().getString(R.string.yuan));
    }

    public boolean isEnable() {
        // True when the flag is on and at least one bound has text. One bound alone is enough.
        return isEnable && (mInputRangeView.getBegin().length() > 0 || mInputRangeView.getEnd().length() > 0);
    }

    public String getBegin() {
        return mInputRangeView.getBegin();
    }

    public String getEnd() {
        return mInputRangeView.getEnd();
    }
    private String begin = "", end = "";
    @Override
    public void fillData(FilterContentData data, Map<String, Object> pamaters) {
        isSelect = false;
        // Bounds are cached before the check, so an empty range is cached as empty.
        begin = getBegin();
        end = getEnd();
        if (isEnable()) {
            isSelect = true;
            // A single bound also counts: begin "100" with an empty end gives low "100" and high
            // "". This parameter only marks that price was used.
            pamaters.put("countType", "1");
            data.setPriceHigh(getEnd());
            data.setPriceLow(getBegin());
        }
    }

}
