/*
 * Lays out star items as rows, each row a StarRowView holding up to three cells. setData drops
 * entries with a repeated link and stores a copy of the rest. getCount turns the item count into a
 * row count, and getView fills each recycled row with its three-item slice of the list.
 */
package com.brivazo.uni.biz.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.widget.StarRowView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows stars in rows of {@link #DEFAULT_COLUMN_COUNT} cells.
 */
public class StarsListAdapter extends BaseAdapter {

    private static final int DEFAULT_COLUMN_COUNT = 3;

    private Context mContext = null;

    private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();

    private boolean isNeedFlagImages = false;

    /**
     * This flag is applied only when a row view is first created, so a change made after rows
     * exist reaches only rows built later.
     */
    private boolean hasStatics = false;
    
    public void setHasStatics(boolean hasStatics) {
    	this.hasStatics = hasStatics;
    }
    
    public StarsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise duplicates are removed from the
     * passed list itself before it is copied in.
     */
    public void setData(ArrayList<StarData> starDataList) {
        if (starDataList != null) {
            mStarDataList.clear();
            mStarDataList.addAll(removeDuplicate(starDataList));
            notifyDataSetChanged();
        }
    }
    
    public void setNeedFlagImages(boolean isNeedFlagImages){
        this.isNeedFlagImages = isNeedFlagImages;
    }

    // Drops later entries whose link was already seen; modifies the given list.
    private ArrayList<StarData> removeDuplicate(ArrayList<StarData> list){
        // Items are keyed by getLink in a HashMap, so the first occurrence of each link stays.
        // Null items are skipped and left in place, and a null list yields a new empty one.
        if(list!=null){
        HashMap<String, StarData> starDataHashMap = new HashMap<String, StarData>();
        ArrayList<StarData> deleteList = new ArrayList<StarData>();
        for (StarData item : list) {
            if(item!=null){
                StarData starData = starDataHashMap.get(item.getLink());
                if (starData == null) {
                    starDataHashMap.put(item.getLink(), item);
                } else {
                    deleteList.add(item);
                }
            }

        }
        if (deleteList.size() > 0) {
            for (StarData item : deleteList) {
                list.remove(item);
            }
        }
        }else{
            list = new ArrayList<StarData>();
        }
        return list;
    }
    
    @Override
    public int getCount() {
        // Ceiling division: seven stars give (7 + 2) / 3 = 3 rows, and zero stars give zero rows.
        return (mStarDataList.size() + (DEFAULT_COLUMN_COUNT - 1))
                / DEFAULT_COLUMN_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        StarRowView starRowView = null;
        // New rows get their sizing from the screen width and the dp-based gap and margins;
        // recycled rows reuse the ViewHolder stored in the tag.
        if (convertView == null) {
            starRowView = new StarRowView(StarRowView.MODEL.MARK, mContext);
            starRowView.setHasStatics(hasStatics);
            starRowView.setWidth(ScreenTools.instance().getScreenWidth());
            starRowView.setCellGap(ScreenTools.instance().dip2px(3.5f));
            starRowView.setMargin(ScreenTools.instance().dip2px(10.0f), ScreenTools.instance().dip2px(10.0f), ScreenTools.instance().dip2px(10.0f), 0);
            viewHolder = new ViewHolder();
            viewHolder.mStarRowView = starRowView;
            viewHolder.mStarRowView.setColumnCount(DEFAULT_COLUMN_COUNT);
            convertView = starRowView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {

            // The mark flag is set on every bind, not only at creation, because recycled row views
            // move between positions.
            if(position == 0){
                viewHolder.mStarRowView.setIsMarkShown(true);
            }else{
                viewHolder.mStarRowView.setIsMarkShown(false);
            }

            ArrayList<StarData> starDataList = new ArrayList<StarData>();
            // Row n takes indices 3n to 3n + 2 and skips those past the end; with seven stars, row
            // 2 gets only index 6.
            for (int i = 0; i < DEFAULT_COLUMN_COUNT; ++i) {
                int index = position * DEFAULT_COLUMN_COUNT + i;
                if(index < 0 || index >= mStarDataList.size()){
                    continue;
                }
                StarData data = mStarDataList.get(index);
                starDataList.add(data);
            }
            viewHolder.mStarRowView.setDataList(starDataList);
        }
        return convertView;
    }

    private static class ViewHolder {
        public StarRowView mStarRowView;
    }
}
