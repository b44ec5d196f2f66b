/*
 * A single-choice filter section that lists fan-count options from NewFilterDataManager in one
 * grid row that never expands. onGridItemClick keeps the chosen index in position. fillData then
 * submits that option only if its item is still marked selected, and reset returns position to -1.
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

//蘑菇街粉丝
public class BrivazoFansExpandView extends CommonExpandView implements IDataProvider {

    /**
     * -1 means no choice; any other value indexes datas.
     */
    private int position = -1;

    public BrivazoFansExpandView(Context context) {
        super(context);
    }

    public BrivazoFansExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrivazoFansExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle() {
        setTitle(getContext().getString(R.string.u_biz_filter_brivazo_fans_title));
    }

    @Override
    protected void expand(boolean isExpand) {
        // isExpand is ignored, so the list always stays collapsed.
        setExpandList(false);
    }

    @Override
    public void setExpandTips() {
        setExpandTipsVisible(View.GONE);
    }

    @Override
    public void fillData(List<FilterGridAdapter.FilterData> datas) {
        List<FilterInitData.Cell> infos = NewFilterDataManager.getInstance().getBrivazoFans();
        for (FilterInitData.Cell cell : infos) {
            datas.add(new FilterGridAdapter.FilterData(cell.getKey(), cell.getValue()));
        }
        setShowLines(1);
    }

    @Override
    public void onGridItemClick(int pos, String key) {
        // Clears the flag on the earlier choice before position moves to the new one.
        if (position != -1) {
            datas.get(position).isSelected = false;
        }

        // Tapping the same item twice toggles it off: pos 2 then pos 2 gives position 2, then -1.
        if (position != pos) {
            position = pos;
        } else {
            position = -1;
        }
    }

    @Override
    public void fillData(NewFilterContentData data, Map<String, Object> parameters) {
        isSelect = false;
        // The range check keeps a stale index from reading past datas. The value sent is 1-based,
        // so position 0 is sent as "1".
        if (position >= 0 && position < datas.size() && datas.get(position).isSelected) {
            isSelect = true;
            data.setBrivazoFans(position + 1 + "");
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
