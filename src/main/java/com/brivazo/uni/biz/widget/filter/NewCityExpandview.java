/*
 * Multi-select city section of the new filter panel, capped by a ConstraintNum counter supplied by
 * the parent. Cities come from NewFilterDataManager and fill two grid rows. initViews replaces the
 * adapter's click listener so that each toggle updates the counter, and a new pick is refused with
 * a toast once the cap is reached. fillData collects the selected keys into NewFilterContentData
 * and into a JSON array under "cities". reset also zeroes the counter.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NewCityExpandview extends CommonExpandView implements IDataProvider {

    /**
     * Null until setConstraint is called; every use checks for null, so without it selections are
     * unlimited.
     */
    private NewFilterView.ConstraintNum mConstraint;

    public void setConstraint(NewFilterView.ConstraintNum constraint) {
        mConstraint = constraint;
    }

    public NewCityExpandview(Context context) {
        super(context);
    }

    public NewCityExpandview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewCityExpandview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.u_biz_filter_city);
    }

    @Override
    public void setExpandTips() {
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<FilterInitData.Cell> infos = NewFilterDataManager.getInstance().getCities();
        for (FilterInitData.Cell cell : infos) {
            datas.add(new FilterGridAdapter.FilterData(cell.getKey(), cell.getValue()));
        }
        setShowLines(2);
        // Only two rows are shown, so when the cities fit in two full rows nothing is hidden and
        // the expand tip is removed.
        if (infos.size() <= FilterGridAdapter.COL_NUM * 2) {
            setExpandTipsVisible(View.GONE);
        }
    }

    @Override
    public void onGridItemClick(int pos, String key) {

    }

    @Override
    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addCities(d.key);
                jsonArray.put(d.key);
            }
            // Records each item's current state, selected or not, as its stored state.
            d.isSelectedStored = d.isSelected;
        }
        // When nothing is selected the "cities" key is left out entirely.
        if (jsonArray.length() > 0) {
            parameters.put("cities", jsonArray.toString());
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Zeroing the counter lets later picks be counted from zero again.
        if (mConstraint != null) {
            mConstraint.reset();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                // The new state is the inverse of the item's current flag.
                boolean select = !datas.get(pos).isSelected ? true : false;
                if (select) {
                    if (mConstraint != null) {
                        // The check comes before the increment: with a cap of 6 and 6 picked, the
                        // seventh tap shows the toast and returns with the item unchanged.
                        if (mConstraint.isReachMax()) {
                            PinkToast.makeText(getContext(),
                                    getContext().getString(R.string.u_biz_filter_max_select_hint),
                                    1).show();
                            return;
                        }
                        mConstraint.addNum();
                    }
                } else {
                    if (mConstraint != null) {
                        // Deselecting frees one slot under the cap.
                        mConstraint.minusNum();
                    }
                }

                datas.get(pos).isSelected = select;
                // Pushes the changed list back so the grid redraws.
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }
}
