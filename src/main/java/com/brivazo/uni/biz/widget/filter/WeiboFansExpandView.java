/*
 * Single-choice section for weibo fan ranges in the filter panel: options come from
 * NewFilterDataManager, position tracks the chosen index, and fillData reports the choice by its
 * one-based index with a category flag.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;
import com.brivazo.uni.biz.data.filter.FilterInitData;
import com.brivazo.uni.biz.data.filter.NewFilterContentData;
import com.brivazo.uni.biz.manager.NewFilterDataManager;

import java.util.List;
import java.util.Map;

/**
 * 自定义筛选分类布局中的扩展项
 */
public class WeiboFansExpandView extends CommonExpandView implements IDataProvider {


    public WeiboFansExpandView(Context context) {
        super(context);
    }

    public WeiboFansExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboFansExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTitle() {
        setTitle(getContext().getString(R.string.u_biz_filter_weibo_fans_title));
    }

    @Override
    protected void expand(boolean isExpand) {
        // Always false, so the single row never expands.
        setExpandList(false);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.GONE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<FilterInitData.Cell> infos = NewFilterDataManager.getInstance().getWeiboFans();
        for (FilterInitData.Cell cell : infos) {
            datas.add(new FilterGridAdapter.FilterData(cell.getKey(), cell.getValue()));
        }
        setShowLines(1);
    }

    /**
     * Chosen index, or -1 for none.
     */
    private int position = -1;

    @Override
    public void onGridItemClick(int pos, String key) {
        // Clears the previous item's flag, then toggles position: tapping a new item selects that
        // index, and tapping the current one resets it to -1.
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
        if (position >= 0 && position < datas.size() && datas.get(position).isSelected) {
            isSelect = true;
            // Sends the one-based position, not the item key: the third option, at position 2, is
            // added as "3".
            data.addWeiboFans((position+1) + "");
        }
        if (isSelect) {
            // The category flag is added only when a choice exists, so no choice leaves the map
            // untouched.
            parameters.put("category", "1");
        }
    }

    @Override
    public void reset() {
        super.reset();
        position = -1;
    }
}
