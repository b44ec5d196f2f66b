/*
 * Shows hot-category entries as rows of three cells, each row a StarRowView. setData and addData
 * turn every HotCategoryHotsData into a StarData through copyDataToStarsListTemp, which refills
 * mTempStarDataList, and then replace or extend mStarDataList with that list. mHotDataList keeps
 * the raw entries in the same order, so index i in both lists is the same entry. getView fills
 * each row with the three StarData at position times 3 onward. setEnd decides whether the row at
 * index size/3 also gets a bottom margin.
 */
package com.brivazo.uni.biz.adapter.hotcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.biz.data.hotcategory.HotCategoryHotsData;
import com.brivazo.uni.biz.widget.StarRowView;

import java.util.ArrayList;

public class HotCategoryGridListAdapter extends BaseAdapter implements HotCategoryAdapterInterface{

    private Context mContext;
    private ScreenTools screenTools;
    private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();
    /**
     * Scratch list reused by every conversion; it only holds meaningful data right after
     * copyDataToStarsListTemp runs.
     */
    private ArrayList<StarData> mTempStarDataList = new ArrayList<StarData>();
    private ArrayList<HotCategoryHotsData> mHotDataList = new ArrayList<HotCategoryHotsData>();
    private final static int DEFAULT_COLUMN_COUNT = 3;
    private boolean isEnd;

    public HotCategoryGridListAdapter(Context context) {
        mContext = context;
        screenTools = ScreenTools.instance(mContext);
    }

    @Override
    public int getCount() {
        // Integer division plus one: 7 entries give 7/3+1 = 3 rows holding 3, 3 and 1 cells, and 6
        // entries also give 3 rows, the last one with no cells.
        return mStarDataList.size()/DEFAULT_COLUMN_COUNT + 1;
    }

    @Override
    public Object getItem(int position) {
        // Both bounds are clamped to the size, so a position past the data gives an empty list
        // instead of throwing. For example, position 2 with 7 entries gives start 6 and end 7,
        // which is one entry. The sublist is copied into a new list.
        int start = Math.min(position * DEFAULT_COLUMN_COUNT, mHotDataList.size());
        int end = Math.min(start + DEFAULT_COLUMN_COUNT, mHotDataList.size());
        return new ArrayList<HotCategoryHotsData>(mHotDataList.subList(start, end));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Width, cell gap and column count are fixed once when the row view is created; the holder
        // is stored as the view's tag.
        if(convertView == null){
            StarRowView starRowView = new StarRowView(mContext);
            //设置适配器的通用宽度
            starRowView.setWidth(screenTools.getScreenWidth());
            //star view之间的间距
            starRowView.setCellGap(screenTools.dip2px(3.5F));
            //每一个StarView的外边距
            starRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), 0);


            viewHolder = new ViewHolder();

            viewHolder.mStarRowView = starRowView;
            viewHolder.mStarRowView.setColumnCount(DEFAULT_COLUMN_COUNT);

            convertView = starRowView;
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bottom margin is set on every bind in both branches, because a recycled row may
        // still carry the other margin. With 7 entries and isEnd true, row 2 (7/3) gets a 10dp
        // bottom margin.
        if(isEnd && position == mStarDataList.size()/3)
            viewHolder.mStarRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10));
        else
            viewHolder.mStarRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), 0);


        ArrayList<StarData> starDataList = new ArrayList<StarData>();
        // Indices that don't exist are skipped, so position 2 with 7 entries takes only index 6
        // and position 3 takes nothing.
        for(int i=0;i<DEFAULT_COLUMN_COUNT;i++){
            int num = position * DEFAULT_COLUMN_COUNT + i;
            if(num >= 0 && num < mStarDataList.size())
                starDataList.add(mStarDataList.get(num));
        }
        viewHolder.mStarRowView.setDataList(starDataList);

        return convertView;
    }

    @Override
    public void setData(ArrayList<HotCategoryHotsData> data) {
        // Both lists are replaced together so they stay in step index by index.
        mHotDataList.clear();
        mHotDataList.addAll(data);

        copyDataToStarsListTemp(data);

        mStarDataList.clear();
        mStarDataList.addAll(mTempStarDataList);

        notifyDataSetChanged();
    }

    @Override
    public void addData(ArrayList<HotCategoryHotsData> data) {
        // The conversion clears the scratch list first, so only the newly added entries are
        // appended to mStarDataList.
        mHotDataList.addAll(data);

        copyDataToStarsListTemp(data);

        mStarDataList.addAll(mTempStarDataList);

        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        mHotDataList.clear();
        mStarDataList.clear();
        mTempStarDataList.clear();
    }

    private void copyDataToStarsListTemp(ArrayList<HotCategoryHotsData> data){
        mTempStarDataList.clear();
        for(HotCategoryHotsData hotsData : data){
            StarData starData = new StarData();
            starData.setAvatar(hotsData.getAvatar());
            starData.setIsJourney(hotsData.getIsJourney());
            starData.setLink(hotsData.getLink());
            starData.setName(hotsData.getUname());
            // Style is always set to an empty string; every other field is copied from the
            // matching getter.
            starData.setStyle("");
            starData.setInDiscount(hotsData.isInDiscount());

            mTempStarDataList.add(starData);
        }
    }

    /**
     * No redraw is triggered; the flag is read on the next bind.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    private static class ViewHolder {
        public StarRowView mStarRowView;
    }
}
