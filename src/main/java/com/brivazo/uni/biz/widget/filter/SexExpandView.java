/*
 * Single-choice sex section of the filter panel: options come from NewFilterDataManager, position
 * tracks the chosen index, and fillData reports that choice along with a category flag.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;

import java.util.List;
import java.util.Map;

/**
 * 性别筛选项，单选
 */
public class SexExpandView extends CommonExpandView implements IDataProvider {

    public SexExpandView(Context context) {
        super(context);
    }

    public SexExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SexExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTitle() {
        setTitle("性别");
    }

    @Override
    protected void expand(boolean isExpand) {
        // Always false, so the one-row list never expands.
        setExpandList(false);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.GONE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<FilterInitData.Cell> infos = NewFilterDataManager.getInstance().getSex();
        for (FilterInitData.Cell cell : infos) {
            datas.add(new FilterGridAdapter.FilterData(cell.getKey(), cell.getValue()));
        }
        setShowLines(1);
    }

    /**
     * Index of the chosen option, or -1 for none.
     */
    private int position = -1;

    @Override
    public void onGridItemClick(int pos, String key) {
        // Clears the previous choice's flag and toggles position: with position 0, tapping 1 sets
        // it to 1, and tapping 1 again sets it to -1. The tapped item's own flag is not set here.
        if (position != -1) {
            datas.get(position).isSelected = false;
        }
        if (position != pos) {
            position = pos;
        } else {
            position = -1;
        }
    }

    @Override
    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        // Counts only when position is in range and that item is also flagged isSelected, so an
        // out-of-range index adds nothing.
        if (position >= 0 && position < datas.size() && datas.get(position).isSelected) {
            isSelect = true;
            data.setSex(datas.get(position).key);
        }
        if (isSelect) {
            parameters.put("category", "1");
        }
    }

    @Override
    public void reset() {
        super.reset();
        position = -1;
    }
}
