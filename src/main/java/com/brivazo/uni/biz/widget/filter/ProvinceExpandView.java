/*
 * Province section of the filter panel, a multi-choice grid of provinces for the current typeId.
 * fillData(List) builds the grid items and hides the whole section when there are none. Tapping an
 * item toggles it, subject to an optional ConstraintNum limit. fillData(FilterContentData, Map)
 * then collects the chosen province codes into the result and the request parameters.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterContentData;
import com.brivazo.uni.biz.manager.FilterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 省份筛选项
 */
@Deprecated
public class ProvinceExpandView extends CommonExpandView {

    /**
     * Counts selections against a maximum; while null, the tap listener allows any number.
     */
    private FilterView.ConstraintNum mConstraintNum;

    public ProvinceExpandView(Context context) {
        super(context);
    }

    public ProvinceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConstraintNum(FilterView.ConstraintNum constraintNum) {
        this.mConstraintNum = constraintNum;
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void reset() {
        // Needs setConstraintNum to have run first, since the count is reset here along with the
        // selections.
        super.reset();
        mConstraintNum.reset();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.u_biz_filter_province);
        setInfoHtml("<font color=\"#999999\">" + getResources().getString(R.string.u_biz_filter_city_select_tips) + "</font>");
    }


    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        ArrayList<GISInfo> province = FilterManager.getInstance().getProvinceInfoWithType(typeId);
        if (province.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        for (GISInfo p : province) {
            // Key is the numeric province code turned into a string; label is the province name.
            datas.add(new FilterGridAdapter.FilterData(p.getProvince().getProvinceCode() + "", p.getProvince().getProvinceName()));
        }
        setShowLines(2);
    }

    @Override
    public void onGridItemClick(int pos, String key) {

    }


    @Override
    protected void initViews() {
        super.initViews();
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                // Tapping a chosen item deselects it and frees a slot; tapping an unchosen one
                // first checks the limit, and at the maximum shows a toast and returns without
                // changing anything. E.g. with a maximum of 5 and 5 chosen, a sixth tap is
                // refused, while a tap on a chosen one drops the count to 4.
                boolean select = !ProvinceExpandView.this.datas.get(pos).isSelected;
                if (select) {
                    if (mConstraintNum != null) {
                        if (mConstraintNum.isReachMax()) {
                            PinkToast.makeText(getContext(), R.string.u_biz_filter_place_max, Toast.LENGTH_LONG).show();
                            return;
                        }
                        mConstraintNum.addNum();
                    }
                } else {
                    if (mConstraintNum != null) {
                        mConstraintNum.minusNum();
                    }
                }
                ProvinceExpandView.this.datas.get(pos).isSelected = select;
                // Push the changed list back to the adapter so the grid redraws.
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

    public void fillData(FilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addProvince(d.key);
                jsonArray.put(d.key);
            }
            // Every item's current state is saved to isSelectedStored, chosen or not.
            d.isSelectedStored = d.isSelected;
        }
        if (jsonArray.length() > 0) {
            // Chosen codes go out as one JSON array string, e.g. ["11","31"]; the key is left out
            // when nothing is chosen.
            parameters.put("province", jsonArray.toString());
        }
    }
}
