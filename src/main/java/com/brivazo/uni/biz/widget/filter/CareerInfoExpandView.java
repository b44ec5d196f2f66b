/*
 * Grid filter section listing career entries from NewFilterDataManager under a fixed title, with
 * an optional ConstraintNum counter limiting selections. fillData with a list fills the grid, and
 * the click handler toggles items while moving the counter up or down. fillData with a
 * NewFilterContentData adds each selected entry to the data, puts them into the parameters as a
 * JSON array and snapshots every item's state. reset clears the counter after the base reset.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CareerInfoExpandView extends CommonExpandView implements IDataProvider{
    /**
     * Optional cap on selections; when it is null, the click handler skips every count check.
     */
    private NewFilterView.ConstraintNum mConstraint;
    private int position = -1;

    public CareerInfoExpandView(Context context) {
        super(context);
    }

    public CareerInfoExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CareerInfoExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConstraint(NewFilterView.ConstraintNum constraint) {
        this.mConstraint = constraint;
    }

    @Override
    protected void expand(boolean isExpand) {
        setExpandList(isExpand);
    }

    @Override
    public void setTitle() {
        setTitle("职业身份");
    }

    @Override
    public void setExpandTips() {
        // Turns the tips on; fillData hides them when all items fit in two lines, so the final
        // state depends on which of the two runs later.
        setExpandTipsVisible(VISIBLE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<String> infos = NewFilterDataManager.getInstance().getCareerInfo();
        for (String cell : infos) {
            // Each career string serves as both key and label.
            datas.add(new FilterGridAdapter.FilterData(cell, cell));
        }
        setShowLines(2);
        // Two lines of FilterGridAdapter.COL_NUM cells show everything, so no expand tips are
        // needed.
        if (infos.size() <= FilterGridAdapter.COL_NUM * 2) {
            setExpandTipsVisible(GONE);
        }
    }

    @Override
    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        JSONArray jsonArray = new JSONArray();
        for (FilterGridAdapter.FilterData d : datas) {
            if (d.isSelected) {
                isSelect = true;
                data.addCareer(d.key);
                jsonArray.put(d.key);
            }
            // Every item records its current state in isSelectedStored, whether it is selected or
            // not.
            d.isSelectedStored = d.isSelected;
        }
        // With no selection, the parameters map is left unchanged.
        if (jsonArray.length() > 0) {
            parameters.put("cities", jsonArray.toString());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                boolean select = !datas.get(pos).isSelected;
                if (select) {
                    if (mConstraint != null) {
                        // A new selection at the cap is refused with a hint, leaving the item and
                        // the count as they were.
                        if (mConstraint.isReachMax()) {
                            PinkToast.makeText(getContext(), getContext().getString(R.string.u_biz_filter_max_select_hint), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Counted only once the selection is accepted; a deselection gives one
                        // back below.
                        mConstraint.addNum();
                    }
                } else {
                    if (mConstraint != null) {
                        mConstraint.minusNum();
                    }
                }
                datas.get(pos).isSelected = select;
                // Pushes the list back to the adapter so the grid shows the change.
                mFilterGridAdapter.setDatas(datas);
            }

        });
    }

    @Override
    public void reset() {
        // Runs the base reset first, then resets the counter if one is set.
        super.reset();
        if (mConstraint != null)
            mConstraint.reset();
    }

    @Override
    public void onGridItemClick(int pos, String key) {
    }
}
