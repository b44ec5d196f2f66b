/*
 * Deprecated multi-select section that lists levels from FilterManager, with each grid item
 * carrying a key, a mapped value and a level value. Its expand state is passed straight to the
 * list, no tips are shown, and grid clicks do nothing here. fillData collects every selected level
 * into FilterContentData, copies each item's isSelected into isSelectedStored, and adds
 * "level"="1" when anything was chosen.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterContentData;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.manager.FilterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class LevelExpandView extends CommonExpandView {

	public LevelExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LevelExpandView(Context context) {
		super(context);
	}

	public LevelExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTitle() {
		setTitle(R.string.u_biz_filter_level);
	}

	@Override
	public void setExpandTips() {
	}

	@Override
	protected void expand(boolean isExpand) {
		setExpandList(isExpand);
	}

	@Override
	public void fillData(List<FilterGridAdapter.FilterData> datas) {
		ArrayList<FilterInfoData.Result.KeyMapLevel> levels = FilterManager.getInstance().getLevelInfo();
		for (FilterInfoData.Result.KeyMapLevel lv : levels) {
			datas.add(new FilterGridAdapter.FilterData(lv.getKey(), lv.getMapValue(), lv.getValue()));
		}
	}

	@Override
	public void onGridItemClick(int pos, String key) {

	}

    public void fillData(FilterContentData data, Map<String, Object> parameters){
        isSelect = false;
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                data.addLevel(d.level);
                isSelect = true;
            }
            // Runs for every item, selected or not, so the stored flags match the state that was
            // just submitted.
            d.isSelectedStored = d.isSelected;
        }
        if (isSelect) {
            parameters.put("level", "1");
        }
    }

}
