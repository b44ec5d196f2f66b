/*
 * Shows the cities that FilterManager returns for the current type as a multi-select grid, and
 * caps how many may be picked through up to two ConstraintNum counters. fillData(List) builds the
 * grid items. The click listener installed in initViews checks and updates the counters before
 * toggling an item. fillData(FilterContentData, Map) later reads the selected keys out for
 * submission, and reset() clears the grid through CommonExpandView and zeroes the NewFilterView
 * counter.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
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

@Deprecated
public class CityExpandView extends CommonExpandView {

    /**
     * Counter handed in by FilterView; while it is null, no cap from it applies.
     */
    private FilterView.ConstraintNum mConstraintNum;
    private NewFilterView.ConstraintNum mConstraint;

    public void setConstraintNum(FilterView.ConstraintNum constraintNum) {
        mConstraintNum = constraintNum;
    }

    public void setConstraint(NewFilterView.ConstraintNum constraint) {
        mConstraint = constraint;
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
        this.setExpandList(isExpand);
    }

    @Override
    public void setTitle() {
        this.setTitle(R.string.u_biz_filter_city);
        setInfoHtml("<font color=\"#999999\">" +getContext().getString(R.string.u_biz_city_can_select_hint) +  "</font>");
    }

    @Override
    public void setExpandTips() {
        this.setExpandTipsVisible(VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        // Each city becomes one grid item whose key is the city code as a string and whose label
        // is the city name.
        ArrayList<GISInfo> cities = FilterManager.getInstance().getCityiesInfoWithType(typeId);
        for(GISInfo city: cities) {
            datas.add(new FilterGridAdapter.FilterData(city.getCity().getCityCode() + "", city.getCity().getCityName()));
        }
        setShowLines(2);
        // Two rows are shown, so the expand tip only matters when items overflow them; if COL_NUM
        // were 4, eight or fewer cities would fit and the tip would be hidden.
        if (cities.size() <= FilterGridAdapter.COL_NUM * 2) {
            setExpandTipsVisible(GONE);
        }
    }

    @Override
    public void onGridItemClick(int pos, String key) {
    }

    /**
     * Sets isSelect when any item is selected, adds each selected city key to data, and puts the
     * keys as a JSON array string under "cities" in parameters, which stays untouched when nothing
     * is selected. For every item it also copies isSelected into isSelectedStored.
     */
    public void fillData(FilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addCity(d.key);
                jsonArray.put(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }

        if (jsonArray.length() > 0) {
            parameters.put("cities", jsonArray.toString());
        }
    }

    @Override
    public void reset() {
        super.reset();
        if(mConstraint != null){
            mConstraint.reset();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered after super.initViews(), which creates mFilterGridAdapter and datas; this
        // listener does its own toggling.
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                boolean select = !datas.get(pos).isSelected;

                // Selecting checks each non-null counter first: a counter at its max shows a toast
                // and leaves the item unselected, otherwise the counter is incremented.
                // Deselecting decrements each non-null counter.
                if (select) {
                    if(mConstraintNum != null){
                        if(mConstraintNum.isReachMax()){
                            PinkToast.makeText(getContext(), R.string.u_biz_filter_place_max, Toast.LENGTH_LONG).show();
                            return;
                        }
                        mConstraintNum.addNum();
                    }
                    if(mConstraint != null){
                        if(mConstraint.isReachMax()){
                            PinkToast.makeText(getContext(), R.string.u_biz_filter_place_max, Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            mConstraint.addNum();
                        }
                    }
                } else {
                    if(mConstraintNum != null){
                        mConstraintNum.minusNum();
                    }
                    if(mConstraint != null){
                        mConstraint.minusNum();
                    }

                }

                // Hands the changed list back to the adapter so the grid redraws the toggle.
                datas.get(pos).isSelected = select;
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

}
