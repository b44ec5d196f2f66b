/*
 * Province section whose options depend on the type and whose selections are capped by a counter
 * from FilterView. Its own click listener replaces the one CommonExpandView installs, so taps
 * check the counter before toggling and onGridItemClick is never reached. Confirmed choices go
 * into the query and into a JSON array parameter.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.data.filter.FilterContentData;
import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.manager.FilterManager;
import com.brivazo.uni.widget.UniToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProvinceExpandView extends CommonExpandView implements IDataProvider {

    public ProvinceExpandView(Context context) {
        super(context);
    }

    public ProvinceExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FilterView.ConstraintNum mConstraintNum;

    public void setConstraintNum(FilterView.ConstraintNum constraintNum) {
        this.mConstraintNum = constraintNum;
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void reset() {
        super.reset();
        // The counter is zeroed after the base clears every selection, so it stays equal to the
        // number of selected items.
        mConstraintNum.reset();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.filter_province);
        setInfoHtml("<font color=\"#ff0000\">*</font> <font color=\"#999999\">" + getResources().getString(R.string.filter_city_select_tips) + "</font>");
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisiable(VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        // CommonExpandView.setTypeId has already set typeId when this runs. An empty list hides
        // the whole section.
        ArrayList<GISInfo> province = FilterManager.getInstance().getProvinceInfoWithType(typeId);
        if (province.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        for (GISInfo p : province) {
            // The province code becomes the item's key as a string. That key is what goes into the
            // query.
            datas.add(new FilterGridAdapter.FilterData(p.getProvince().getProvinceCode() + "", p.getProvince().getProvinceName()));
        }
        setShowLines(2);
    }

    @Override
    protected void initViews() {
        // super.initViews must run first so that the adapter exists before its listener is
        // replaced.
        super.initViews();
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                boolean select = !datas.get(pos).isSelected;
                if (select) {
                    if (mConstraintNum != null) {
                        // At the limit a toast is shown and the tap is dropped. With the default
                        // maximum of 3, a fourth selection leaves both the list and the count
                        // unchanged. Without a counter there is no limit.
                        if (mConstraintNum.isReachMax()) {
                            UniToast.makeText(getContext(), R.string.filter_place_max, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            mConstraintNum.addNum();
                        }
                    }
                } else {
                    if (mConstraintNum != null) {
                        mConstraintNum.minusNum();
                    }
                }
                datas.get(pos).isSelected = select;
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

    @Override
    public void onGridItemClick(int pos, String key) {

    }


    @Override
    public void fillData(FilterContentData data, Map<String, Object> pamaters) {
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addProvince(d.key);
                jsonArray.put(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }
        if (jsonArray.length() > 0) {
            // Selected keys go out as a JSON array string: keys 11 and 31 give ["11","31"]. With
            // none selected, the parameter is left out.
            pamaters.put("province", jsonArray.toString());
        }
    }
}
