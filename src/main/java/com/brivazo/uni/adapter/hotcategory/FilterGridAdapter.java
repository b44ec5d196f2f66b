/*
 * Supplies a grid of selectable filter labels. While collapsed, only COL_NUM columns times
 * showLineNum rows are offered; expanding shows every entry. Each cell is a LevelText in a
 * RelativeLayout of fixed height, and a tap reports its entry's position and key to the registered
 * listener. Each entry holds a current and a stored selection, so refreshSelect can drop changes
 * made since the stored flags were set.
 */
package com.brivazo.uni.adapter.hotcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brivazo.uni.widget.filter.LevelText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterGridAdapter extends BaseAdapter{

    /**
     * Number of grid columns, used only to size the collapsed count.
     */
    public static int COL_NUM = 4;
    private List<FilterData> datas;
    private ItemClickListener mItemClickListener;
    private int width, height;
    private int showLineNum = 1;
    /**
     * True while collapsed; the grid starts collapsed.
     */
    private boolean isHide = true;

    public void setShowLineNum(int show) {
        showLineNum = show;
        notifyDataSetChanged();
    }

    /**
     * Resets every entry's current selection to its stored value, undoing changes made since the
     * stored flags were last set.
     */
    public void refreshSelect() {
        Iterator<FilterData> ite = datas.iterator();
        while(ite.hasNext()) {
            FilterData data = ite.next();
            data.isSelected = data.isSelectedStored;
        }
        notifyDataSetChanged();
    }

    /**
     * Inverted: expand(true) shows all entries, expand(false) collapses to the line limit.
     */
    public void expand(boolean hide) {
        isHide = !hide;
        notifyDataSetChanged();
    }

    public void setDatas(List<FilterData> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private Context mContext;
    public FilterGridAdapter(Context context, int width, int height) {
        datas = new ArrayList<FilterData>();
        mContext = context;
        this.width = width;
        this.height = height;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Collapsed example: with 4 columns, 1 line and 10 entries the count is 4; with 3 entries it
     * is 3.
     */
    @Override
    public int getCount() {
        int result = 0;
        if (isHide) {
            result = COL_NUM * showLineNum;
            return datas.size() > result ? result : datas.size();
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(position < 0 || position >= datas.size()){
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 means no resource; it is applied only to cells created after it is set, and recycled
     * cells keep what they had.
     */
    private int resId = -1;

    public void setLevelResId(int res) {
        this.resId = res;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RelativeLayout lr = null;
        LevelText text = null;

        if (convertView == null){
            lr = new RelativeLayout(mContext);
            text = new LevelText(mContext);
            if (resId != -1) {
                text.setRes(resId);
            }
            text.setTextSize(12);//12sp
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            text.setLayoutParams(lp);
            lr.addView(text);
            convertView = lr;
        }else{
            // Recycled views were built by this method, so the first child is always the
            // LevelText.
            lr = (RelativeLayout)convertView;
            text = (LevelText)lr.getChildAt(0);
        }

        // The constructor's cell height is applied once, when the view has no list params yet.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) lr.getLayoutParams();
        if(lp == null){
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            lr.setLayoutParams(lp);
        }

        text.setText(datas.get(position).name);
        text.setSelected(datas.get(position).isSelected);
        text.setLevel(datas.get(position).level);
        // Reassigned on each bind so a recycled cell reports its current position and key.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, datas.get(position).key);
                }
            }
        });

        return convertView;
    }

    public static interface ItemClickListener {
        public void onItemClick(int position, String key);
    }

    public static class FilterData {
        public String name;
        public String key;
        public boolean isSelected;
        public String level;
        /**
         * Saved selection that refreshSelect restores; the constructors set it equal to
         * isSelected.
         */
        public boolean isSelectedStored;

        public FilterData(String key, String name) {
            this.key = key;
            this.name = name;
            this.isSelected = false;
            this.isSelectedStored = false;
        }

        public FilterData(String key, String name, String level) {
            this.key = key;
            this.name = name;
            this.level = level;
            this.isSelected = false;
            this.isSelectedStored = false;
        }

        public FilterData(String key, String name, boolean isSelected) {
            this.key = key;
            this.name = name;
            this.isSelected = isSelected;
            this.isSelectedStored = isSelected;
        }
    }
}
