/*
 * Supplies the grid-based body shared by the filter sections. initViews() builds the GridView, its
 * FilterGridAdapter and the datas list the adapter shows, and each subclass fills datas and reacts
 * to clicks through the abstract hooks. initViews() must run before setTypeId() or reset(), since
 * both use the adapter and the list without null checks. Selection lives in each FilterData's
 * isSelected flag, and every change is followed by setDatas so the grid redraws.
 */
package com.brivazo.uni.biz.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.adapter.hotcategory.FilterGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 通用的展开view, 以网格展示可选项
 */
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

    public void setShowLines(int lineNum) {
        if (mFilterGridAdapter != null) {
            mFilterGridAdapter.setShowLineNum(lineNum);
        }
    }

    public void setExpandList(boolean isExpand) {
        if (mFilterGridAdapter != null) {
            mFilterGridAdapter.expand(isExpand);
        }
    }

    /**
     * Does nothing here; a subclass decides whether expanding opens the grid.
     */
    @Override
    protected void expand(boolean isExpand) {
    }

    @Override
    public void show() {
        if (mFilterGridAdapter != null) {
            mFilterGridAdapter.refreshSelect();
        }
    }

    /**
     * The subclass adds items before the list goes to the adapter and before the base class
     * records the type.
     */
    @Override
    public void setTypeId(String typeId) {
        fillData(datas);
        mFilterGridAdapter.setDatas(datas);
        super.setTypeId(typeId);
    }

    @Override
    public void reset() {
        // Collapses the grid and the tips and clears every selection flag; the items themselves
        // are kept.
        this.setExpandList(false);
        collapseTips();
        for (FilterGridAdapter.FilterData data : datas) {
            data.isSelected = false;
        }
        mFilterGridAdapter.setDatas(datas);
    }

    @Override
    protected void initViews() {
        setTitle();
        setExpandTips();
        // The grid goes into mHeadContainer from BaseExpandView, and the cells use its width and
        // height for the column width and cell size.
        LayoutInflater.from(getContext()).inflate(R.layout.u_biz_layout_single_gridview, this.mHeadContainer, true);
        mGridView = (GridView) findViewById(R.id.u_biz_gv_container);
        mFilterGridAdapter = new FilterGridAdapter(getContext(), (int)width, (int) height);
        mGridView.setAdapter(mFilterGridAdapter);
        mGridView.setColumnWidth((int)width);
        mGridView.setVerticalSpacing(ScreenTools.instance().dip2px(8));
        datas = new ArrayList<FilterGridAdapter.FilterData>();
        mFilterGridAdapter.setDatas(datas);
        // The default click handling flips the item's flag, then lets the subclass react before
        // the redraw.
        mFilterGridAdapter.setOnItemClickListener(new FilterGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String key) {
                datas.get(pos).isSelected = !datas.get(pos).isSelected;
                onGridItemClick(pos, key);
                mFilterGridAdapter.setDatas(datas);
            }
        });
    }

    public abstract void setTitle();

    public abstract void setExpandTips();

    public abstract void onGridItemClick(int pos, String key);

    public abstract void fillData(List<FilterGridAdapter.FilterData> datas);

}
