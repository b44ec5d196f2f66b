/*
 * Offers a fixed multi-choice grid of three work directions and copies every checked one into the
 * filter request. The options come from string resources with keys 201, 202 and 203. Selection
 * lives in each item's isSelected flag, which fillData(FilterContentData, Map) reads after the
 * grid has been used, so no index is tracked here.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.data.filter.FilterContentData;

import java.util.List;
import java.util.Map;

public class WorkDirectionExpandView extends CommonExpandView implements IDataProvider {

    public WorkDirectionExpandView(Context context) {
        super(context);
    }

    public WorkDirectionExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkDirectionExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void expand(boolean isExpand) {

    }

    @Override
    public void setTitle() {
        setTitle(R.string.work_direction);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisiable(View.GONE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        Resources res = getResources();
        datas.add(new FilterGridAdapter.FilterData("201", res.getString(R.string.photograph)));
        datas.add(new FilterGridAdapter.FilterData("202", res.getString(R.string.popularize)));
        datas.add(new FilterGridAdapter.FilterData("203", res.getString(R.string.activity)));
    }

    @Override
    public void onGridItemClick(int pos, String key) {

    }

    @Override
    public void fillData(FilterContentData data, Map<String, Object> parmaters) {
        isSelect = false;
        // Every selected key is added, so several directions can go out together. Each item's
        // isSelected is also copied to isSelectedStored, whether selected or not, so the stored
        // state always matches what was submitted.
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addWorkDirection(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }
        // workDirection is flagged with "1" only when at least one item was checked.
        if (isSelect) {
            parmaters.put("workDirection", "1");
        }
    }

}
