/*
 * Work direction section of the filter panel, with three fixed options built from string
 * resources. Expanding does nothing, and fillData copies every chosen key into the result and
 * marks the request with a workDirection flag.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterContentData;

import java.util.List;
import java.util.Map;

/**
 * 工作方向筛选项
 */
@Deprecated
public class WorkDirectionExpandView extends CommonExpandView {

    public WorkDirectionExpandView(Context context) {
        super(context);
    }

    public WorkDirectionExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkDirectionExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void expand(boolean isExpand) {

    }


    @Override
    public void setTitle() {
        setTitle(R.string.u_biz_work_direction);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.GONE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        Resources res = getResources();
        // Keys are the fixed codes 201 to 203, one per option, in display order.
        datas.add(new FilterGridAdapter.FilterData("201", res.getString(R.string.u_biz_shootting)));
        datas.add(new FilterGridAdapter.FilterData("202", res.getString(R.string.u_biz_promote)));
        datas.add(new FilterGridAdapter.FilterData("203", res.getString(R.string.u_biz_activity)));
    }

    @Override
    public void onGridItemClick(int pos, String key) {

    }

    public void fillData(FilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        for (FilterGridAdapter.FilterData d : datas) {
            // More than one option may be chosen; each chosen key is added, e.g. picking the first
            // and third adds 201 and 203.
            if (d.isSelected) {
                isSelect = true;
                data.addWorkDirection(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }
        if (isSelect) {
            // The flag only says that a direction was chosen; the keys themselves travel in data.
            parameters.put("workDirection", "1");
        }
    }
}
