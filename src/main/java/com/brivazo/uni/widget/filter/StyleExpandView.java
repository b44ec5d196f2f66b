/*
 * Offers the style choices for one filter type as a single-choice grid and writes the chosen style
 * into the filter request. fillData(List) loads key/value pairs from FilterManager for the
 * inherited typeId. onGridItemClick tracks the one chosen index in position, and
 * fillData(FilterContentData, Map) later reads that index back, so both depend on datas keeping
 * the same order.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.manager.FilterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StyleExpandView extends CommonExpandView implements IDataProvider {

    // index of the single selected item, -1 when nothing is selected
    private int position = -1;

    public StyleExpandView(Context context) {
        super(context);
    }

    public StyleExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.filter_category);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisiable(View.VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        // Items are appended in the order getTypeStyle returns them, and each pair's key becomes
        // the item key that is later sent as the category.
        FilterInfoData.Result.FilterTypeBaseInfo info = FilterManager.getInstance().getStyleMapByTypeId(typeId);
        ArrayList<FilterInfoData.Result.KeyMap> ary = info.getTypeStyle();
        for (FilterInfoData.Result.KeyMap data : ary) {
            datas.add(new FilterGridAdapter.FilterData(data.getKey(), data.getValue()));
        }
    }

    @Override
    public void onGridItemClick(int pos, String key) {
        // The earlier choice's flag is cleared before moving. Clicking the same item twice resets
        // position to -1: with position 2, clicking 2 gives -1, while clicking 4 gives 4.
        if (position != -1) {
            datas.get(position).isSelected = false;
        }
        if (position != pos) {
            position = pos;
        } else {
            position = -1;
        }
    }

    @Override
    public void fillData(FilterContentData data, Map<String, Object> pamaters) {
        isSelect = false;
        // The range check keeps a position outside datas from being read. The item must also still
        // carry isSelected for its key to be sent, and the "category" flag is added only in that
        // case.
        if (position >= 0 && position < datas.size() && datas.get(position).isSelected) {
            isSelect = true;
            data.setCategory(datas.get(position).key);
        }
        if (isSelect) {
            pamaters.put("category", "1");
        }
    }
}
