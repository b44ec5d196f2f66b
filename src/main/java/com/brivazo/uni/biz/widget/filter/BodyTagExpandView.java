/*
 * Grid filter section listing body types from NewFilterDataManager, with an optional ConstraintNum
 * counter capping how many can be picked. fillData with a list builds the grid items. The click
 * handler toggles one item while keeping the counter in step. fillData with a NewFilterContentData
 * commits the selected keys into the data and, as a JSON array, into the parameters. reset also
 * resets the counter.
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

public class BodyTagExpandView extends CommonExpandView implements IDataProvider{
    /**
     * Optional: when it is null, selections are unlimited and nothing is counted.
     */
    private NewFilterView.ConstraintNum mConstraint;
    private int position = -1;

    public BodyTagExpandView(Context context) {
        super(context);
    }

    public BodyTagExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BodyTagExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setTitle(getContext().getString(R.string.u_biz_filter_body_tag));
    }

    @Override
    public void onGridItemClick(int pos, String key) {
    }

    @Override
    public void setExpandTips() {
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<String> infos = NewFilterDataManager.getInstance().getBodyType();
        for (String cell : infos) {
            // Key and label are both the body-type string.
            datas.add(new FilterGridAdapter.FilterData(cell, cell));
        }
        setShowLines(2);
        // The expand tips are hidden when every item fits in the two shown lines of
        // FilterGridAdapter.COL_NUM columns.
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
                data.addBodyType(d.key);
                jsonArray.put(d.key);
            }
            // Each item, selected or not, snapshots its current state into isSelectedStored.
            d.isSelectedStored = d.isSelected;
        }
        // The parameter is added only when at least one item is selected.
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
                        // At the cap, shows a hint and returns before anything changes, so the
                        // item stays unselected and the count is untouched.
                        if (mConstraint.isReachMax()) {
                            PinkToast.makeText(getContext(), getContext().getString(R.string.u_biz_filter_max_select_hint), Toast.LENGTH_LONG).show();

                            return;
                        }
                        // The count rises only on a selection that goes through, and falls on each
                        // deselection.
                        mConstraint.addNum();
                    }
                } else {
                    if (mConstraint != null) {
                        mConstraint.minusNum();
                    }
                }
                datas.get(pos).isSelected = select;
                // Hands the updated list back so the grid redraws.
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        // The counter is reset as well, when one was set.
        if (mConstraint != null)
            mConstraint.reset();
    }
}
