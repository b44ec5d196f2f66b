/*
 * Multi-choice style section of the filter panel: options are the type styles looked up for
 * typeId, each tap toggles an item with no limit, and fillData records whether anything is chosen
 * and saves each item's state.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.manager.FilterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 风格筛选项
 */
@Deprecated
public class StyleExpandView extends CommonExpandView implements IDataProvider {

    public StyleExpandView(Context context) {
        super(context);
    }

    public StyleExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }


    @Override
    public void setTitle() {
        setTitle(R.string.u_biz_type);
    }


    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        // Options come from the style map for typeId; the key and value of each entry become the
        // item key and label.
        FilterInfoData.Result.FilterTypeBaseInfo info = FilterManager.getInstance().getStyleMapByTypeId(typeId);
        ArrayList<FilterInfoData.Result.KeyMap> ary = info.getTypeStyle();
        for (FilterInfoData.Result.KeyMap data : ary) {
            datas.add(new FilterGridAdapter.FilterData(data.getKey(), data.getValue()));
        }
        setShowLines(2);
    }

    private int position = -1;

    @Override
    public void onGridItemClick(int pos, String key) {
        // Toggle in place and refresh the adapter; there is no cap on how many are chosen.
        datas.get(pos).isSelected = !datas.get(pos).isSelected;
        mFilterGridAdapter.setDatas(datas);
    }

    @Override
    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        // isSelect ends true if any item is chosen, e.g. two of six chosen gives true. Each item's
        // isSelectedStored is set to its current isSelected.
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                jsonArray.put(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }
    }
}
