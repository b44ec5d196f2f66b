/*
 * Multi-choice style tag section of the filter panel. Tags arrive as plain strings from
 * NewFilterDataManager, and taps toggle them through a listener that honors an optional
 * ConstraintNum limit. fillData adds the chosen tags to the result and sends them as a JSON array
 * parameter.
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

/**
 * 风格下面的tag
 */
public class StyleTagExpandView extends CommonExpandView implements IDataProvider {

    /**
     * Selection counter; null means no limit, and reset then skips it.
     */
    private NewFilterView.ConstraintNum mConstraint;

    public StyleTagExpandView(Context context) {
        super(context);
    }

    public StyleTagExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleTagExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConstraint(NewFilterView.ConstraintNum constraint) {
        this.mConstraint = constraint;
    }

    @Override
    public void setTitle() {
        setTitle(getContext().getString(R.string.u_biz_filter_style_tag_title));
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
        List<String> infos = NewFilterDataManager.getInstance().getStyleTag();
        for (String cell : infos) {
            // Each tag string is both key and label.
            datas.add(new FilterGridAdapter.FilterData(cell, cell));
        }
        setShowLines(2);
        // With two rows shown, the expand tip is hidden when every tag already fits in two full
        // rows of COL_NUM columns; with 4 columns, 8 tags hide it and 9 keep it.
        if (infos.size() <= FilterGridAdapter.COL_NUM * 2) {
            setExpandTipsVisible(GONE);
        }
    }

    private int position = -1;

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
                data.addStyleTag(d.key);
                jsonArray.put(d.key);
            }
            d.isSelectedStored = d.isSelected;
        }
        if (jsonArray.length() > 0) {
            // The tags are sent under the cities key as one JSON array string; nothing is added
            // when none is chosen.
            parameters.put("cities", jsonArray.toString());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                // Deselecting always succeeds and decrements the count; selecting at the maximum
                // shows a toast and returns, leaving the item unselected.
                boolean select = !StyleTagExpandView.this.datas.get(pos).isSelected;
                if (select) {
                    if (mConstraint != null) {
                        if (mConstraint.isReachMax()) {
                            PinkToast.makeText(getContext(), getContext().getString(R.string.u_biz_filter_max_select_hint), Toast.LENGTH_LONG).show();
                            return;
                        }
                        mConstraint.addNum();
                    }
                } else {
                    if (mConstraint != null) {
                        mConstraint.minusNum();
                    }
                }
                StyleTagExpandView.this.datas.get(pos).isSelected = select;
                // Refresh the grid with the updated flags.
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the counter along with the selections keeps the limit check in step with the
        // cleared grid.
        if (mConstraint != null) {
            mConstraint.reset();
        }
    }
}
