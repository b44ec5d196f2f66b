/*
 * Turns a list of category selections into grid cells, each a RelativeLayout holding one LevelText
 * whose text and selected state come from the item. setData replaces the whole list, and
 * refreshSelect redraws the cells so changes to an item's isSelected show. Cells take their height
 * from the constructor and an optional level resource from setLevelResId, which only reaches cells
 * built after it is called.
 */
package com.brivazo.uni.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.cooperation.CooperationPublishAct;
import com.brivazo.uni.widget.filter.LevelText;

import java.util.ArrayList;

public class GridSelectorAdapter extends BaseAdapter {
	public static int COL_NUM = 4;

    private Context mContext;
    /**
     * -1 means no level resource; getView applies it only when building a new cell.
     */
    private int resId = -1;
    private int width, height;

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        public void onItemClick(int position, String categoryId);
    }

    private ArrayList<CooperationPublishAct.CategorySelected> datas = new ArrayList<CooperationPublishAct.CategorySelected>();
    private int showLineNum = 1;
    private boolean isHide = true;

    public GridSelectorAdapter(Context ctx, int width, int height) {
        mContext = ctx;
        this.width = width;
        this.height = height;
    }

    public void setShowLineNum(int num) {
        this.showLineNum = num;
        notifyDataSetChanged();
    }

    public void refreshSelect() {
        notifyDataSetChanged();
    }

    public void expand(boolean isExpand) {
        isHide = !isExpand;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setLevelResId(int resId) {
    	this.resId = resId;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LevelText text;
        RelativeLayout lr;
        // A new cell is built only when there is no recycled view; a recycled cell keeps the
        // LevelText as its first child, which the else branch relies on.
        if (convertView == null) {
            convertView = lr = new RelativeLayout(mContext);
            lr.addView(text = new LevelText(mContext));
            if (resId != -1) {
            	text.setRes(resId);	
            }
            text.setTextSize(12);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
            text.setLayoutParams(lp);
            text.setTextColorSecletor(R.color.color_grey_tiffniy_selector);
        } else {
            lr = (RelativeLayout) convertView;
            text = (LevelText) lr.getChildAt(0);
        }
        // Layout params are set only when the cell has none, so each cell gets the constructor's
        // height once and keeps it when recycled.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) lr.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, this.height);
            lr.setLayoutParams(lp);
        }

        // Text and selection are set on every call, new or recycled, so a recycled cell never
        // keeps a previous item's state.
        text.setText(datas.get(position).getmCategoryData().getText());
        text.setSelected(datas.get(position).isSelected);
        return convertView;
    }

    public void setData(ArrayList<CooperationPublishAct.CategorySelected> categoryList) {
        // A null list is ignored and the current items stay; an empty list clears the grid.
        if (categoryList != null) {
            datas.clear();
            datas.addAll(categoryList);
            notifyDataSetChanged();
        }
    }
}
