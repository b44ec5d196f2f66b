/*
 * Base for filter sections that show their options as a grid of toggleable items inside the header
 * container. initViews builds the grid and its adapter, then calls the subclass hooks setTitle and
 * setExpandTips. The first setTypeId call asks the subclass to fillData the shared datas list,
 * which the adapter then displays. A tap flips that item's isSelected flag in datas and hands off
 * to onGridItemClick. reset clears every flag.
 */
package com.brivazo.uni.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.brivazo.uni.R;
import com.brivazo.uni.adapter.hotcategory.FilterGridAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonExpandView extends BaseExpandView {

    private GridView mGridView;
    protected FilterGridAdapter mFilterGridAdapter;
    protected List<FilterGridAdapter.FilterData> datas;

    public CommonExpandView(Context context) {
        super(context);
    }

    public CommonExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowLines(int lines) {
        if (mFilterGridAdapter != null)
            mFilterGridAdapter.setShowLineNum(lines);
    }

    public void setExpandList(boolean isExpand) {
        if (mFilterGridAdapter != null)
            mFilterGridAdapter.expand(isExpand);
    }

    public void enableIcon(int res) {
        if (mFilterGridAdapter != null)
            mFilterGridAdapter.setLevelResId(res);
    }

    @Override
    public void show()
    {
        if (mFilterGridAdapter != null)
            mFilterGridAdapter.refreshSelect();
    }

    protected void expand(boolean isExpand) {

    }

    @Override
    public void setTypeId(String typeId) {
        // Options are filled only while no type is stored yet. The field is set before fillData so
        // that subclasses reading typeId, such as the province list, see the new value. Later
        // calls with another type keep the first list.
        if (this.typeId.length() == 0) {
            this.typeId = typeId;
            fillData(datas);
            mFilterGridAdapter.setDatas(datas);
        }
        super.setTypeId(typeId);
    }

    @Override
    public void reset() {
        setExpandList(false);
        // Only isSelected is cleared here. Any isSelectedStored values copied by subclasses keep
        // their old values.
        for (FilterGridAdapter.FilterData data : datas) {
            data.isSelected = false;
        }
        mFilterGridAdapter.setDatas(datas);
    }

    protected void initViews() {
        setTitle();
        setExpandTips();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_gridview,
                mHeadContainer, true);
        mGridView = (GridView) findViewById(R.id.gv_container);
        mFilterGridAdapter = new FilterGridAdapter(getContext(), (int)width, (int)height);
        mGridView.setAdapter(mFilterGridAdapter);
        mGridView.setColumnWidth((int) width);
        datas = new ArrayList<>();
        mFilterGridAdapter.setDatas(datas);
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                // The flag is flipped before the hook runs, so onGridItemClick sees the new state.
                // The setDatas call afterward redraws the grid.
                CommonExpandView.this.datas.get(pos).isSelected = !CommonExpandView.this.datas.get(pos).isSelected;
                onGridItemClick(pos, key);
                mFilterGridAdapter.setDatas(CommonExpandView.this.datas);
            }
        });
    }

    public abstract void setTitle();

    public abstract void setExpandTips();

    public abstract void onGridItemClick(int pos, String key);

    public abstract void fillData(List<FilterGridAdapter.FilterData> datas);

}
