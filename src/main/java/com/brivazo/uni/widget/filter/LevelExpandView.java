/*
 * Grid section for levels, filled from FilterManager's level list with the level icon background
 * enabled. On confirm it writes each selected item's level into the query.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.data.filter.FilterInfoData;
import com.brivazo.uni.manager.FilterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LevelExpandView extends CommonExpandView implements IDataProvider {

    public LevelExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelExpandView(Context context) {
        super(context);
    }

    public LevelExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.filter_level);
    }


    @Override
    public void setExpandTips() {
    }

    @Override
    protected void expand(boolean isExpand) {
        // Unlike the empty base hook, this forwards to the adapter's expand.
        setExpandList(isExpand);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        ArrayList<FilterInfoData.Result.KeyMapLevel> levles = FilterManager.getInstance().getLevelInfo();
        for (FilterInfoData.Result.KeyMapLevel lv : levles) {
            datas.add(new FilterGridAdapter.FilterData(lv.getKey(), lv.getMapValue(), lv.getValue()));
        }
        // The icon resource is set after the list is filled. The adapter receives the new list
        // from CommonExpandView.setTypeId once this returns.
        enableIcon(R.drawable.selector_level_text_v_bg);
    }

    @Override
    public void onGridItemClick(int pos, String key) {
    }


    @Override
    public void fillData(FilterContentData data, Map<String, Object> pamaters) {
        // isSelect is recomputed on every call, so a confirm with nothing chosen clears it.
        isSelect = false;

        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                data.adddLevel(d.level);
                isSelect = true;
            }
            // Every item, selected or not, copies its current flag into isSelectedStored,
            // recording the confirmed state.
            d.isSelectedStored = d.isSelected;
        }
        if (isSelect) {
            // This parameter only marks that levels were used, not which levels.
            pamaters.put("level", "1");
        }
    }
}
