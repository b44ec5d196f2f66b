/*
 * Filter section that lists the cities for the current typeId as selectable grid entries and turns
 * the selection into filter output. Its parent supplies the grid adapter and the datas list; this
 * class fills that list. It limits how many cities may be picked through an optional shared
 * ConstraintNum counter. On fillData it commits the choice and emits the selected city keys. The
 * grid opens at two lines, and the expand toggle is hidden when all cities fit in them.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public class CityExpandView extends CommonExpandView implements IDataProvider {

    private FilterView.ConstraintNum mConstraintNum;

    public void setConstraintNum(FilterView.ConstraintNum constraintNum) {
        mConstraintNum = constraintNum;
    }

    public CityExpandView(Context context) {
        super(context);
    }

    public CityExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.filter_city);
        // A red asterisk followed by the tip text in grey, rendered as HTML.
        setInfoHtml("<font color=\"#ff0000\">*</font> <font color=\"#999999\">"+getResources().getString(R.string.filter_city_select_tips)+"</font>");
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisiable(View.VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        // Each entry uses the city code, converted to text, as its key and the city name as its
        // label.
        ArrayList<GISInfo> cities = FilterManager.getInstance().getCityiesInfoWithType(typeId);
        for (GISInfo city : cities) {
            datas.add(new FilterGridAdapter.FilterData(city.getCity().getCityCode() + "", city.getCity().getCityName()));
        }
        setShowLines(2);
        // Hides the toggle when the cities fit in two rows. With a COL_NUM of 4, eight cities hide
        // it and nine keep it.
        if (cities.size() <= FilterGridAdapter.COL_NUM * 2) {
            setExpandTipsVisiable(View.GONE);
        }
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
                data.addCity(d.key);
                jsonArray.put(d.key);
            }
            // Every entry, chosen or not, records its current state as the stored one.
            d.isSelectedStored = d.isSelected;
        }

        if(jsonArray.length() > 0){
            // Sent as a JSON array string such as ["1","2"], and only when at least one city is
            // selected.
            pamaters.put("cities",jsonArray.toString());
        }

    }

    @Override
    public void reset() {
        super.reset();
        // mConstraintNum must be set before reset is called, since it is used here without a null
        // check.
        mConstraintNum.reset();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                // A tap selects an unselected city and unselects a selected one.
                boolean select = !datas.get(pos).isSelected ? true : false;
                if (select) {
                    if (mConstraintNum != null) {
                        // When the shared count is at its maximum, the tap only shows a toast and
                        // the city stays unselected. Without a ConstraintNum there is no limit.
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
                // Hands the updated list back to the adapter so the grid redraws.
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }
}
