/*
 * Lays out hot-category entries as list rows of three star cells. Incoming hot data is kept as is
 * and also converted, through a scratch list, into star records that the rows display. setData
 * replaces both lists and addData appends to both, keeping them aligned by index. getView builds
 * each row from the star list, and the final row gets a bottom margin once the caller marks the
 * data as ended.
 */
package com.brivazo.uni.adapter.hotcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.data.hotcategory.HotCategoryHotsData;
import com.brivazo.uni.widget.StarRowView;

import java.util.ArrayList;

public class HotCategoryGridListAdapter extends BaseAdapter implements HotCategoryAdapterInterface {
  private static final int DEFAULT_COLUMN_COUNT = 3;
  private Context mContext;
  private ScreenTools screenTools;

  private ArrayList<StarData> mStarDataList = new ArrayList<StarData>();
  private ArrayList<StarData> mTempStarDataList = new ArrayList<StarData>();
  private ArrayList<HotCategoryHotsData> mHotDataList = new ArrayList<HotCategoryHotsData>();
  private boolean isEnd;

  public HotCategoryGridListAdapter(Context context) {
    mContext = context;
    screenTools = ScreenTools.instance(context);
  }

  /**
   * One row per three stars plus one more: 7 stars give 3 rows (3, 3, 1), and 6 stars also give 3
   * rows, the last of them empty.
   */
  @Override
  public int getCount() {
    return mStarDataList.size() / DEFAULT_COLUMN_COUNT + 1;
  }

  @Override
  public Object getItem(int position) {
    // Returns a copy of this row's hot entries, clamped so rows past the data yield an empty list.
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
    ViewHolder viewHolder = null;
    if (convertView == null) {
      StarRowView starRowView = new StarRowView(mContext);
      starRowView.setWidth(screenTools.getScreenWidth());
      starRowView.setCellGap(screenTools.dip2px(3.5f));
      starRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), 0);
      viewHolder = new ViewHolder();
      viewHolder.mStarRowView = starRowView;
      viewHolder.mStarRowView.setColumnCount(DEFAULT_COLUMN_COUNT);

      convertView = starRowView;

      convertView.setTag(viewHolder);

    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // The row at index size/3 is the last one counted by getCount, so only it gets a bottom margin
    // when isEnd is set; other rows reset the margin because views are recycled.
    if (isEnd && position == mStarDataList.size() / DEFAULT_COLUMN_COUNT) {//是最后一条数据
      viewHolder.mStarRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10));
    } else {
      viewHolder.mStarRowView.setMargin(screenTools.dip2px(10), screenTools.dip2px(10), screenTools.dip2px(10), 0);
    }

    ArrayList<StarData> starDataList = new ArrayList<StarData>();
    // Collects up to three stars for this row; indexes past the list are skipped, so a short last
    // row has fewer cells.
    for (int i = 0; i < DEFAULT_COLUMN_COUNT; ++i) {
      int index = position * DEFAULT_COLUMN_COUNT + i;
      if (index >= 0 && index < mStarDataList.size()) {
        starDataList.add(mStarDataList.get(index));
      }
    }
    viewHolder.mStarRowView.setDataList(starDataList);

    return convertView;
  }

  @Override
  public void setData(ArrayList<HotCategoryHotsData> data) {
    mHotDataList.clear();
    mHotDataList.addAll(data);

    copyDataToStarsListTemp(data);

    mStarDataList.clear();
    mStarDataList.addAll(mTempStarDataList);

    notifyDataSetChanged();
  }

  @Override
  public void addData(ArrayList<HotCategoryHotsData> data) {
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

  /**
   * Overwrites the scratch list with one star per hot entry, copying avatar, journey flag, link
   * and user name, with an empty style.
   */
  private void copyDataToStarsListTemp(ArrayList<HotCategoryHotsData> data) {
    mTempStarDataList.clear();
    StarData starData = null;

    for (HotCategoryHotsData hotsData : data) {
      starData = new StarData();

      starData.setAvatar(hotsData.getAvatar());
      starData.setIsJourney(hotsData.getIsJourney());
      starData.setLink(hotsData.getLink());
      starData.setName(hotsData.getUname());
      starData.setStyle("");
      mTempStarDataList.add(starData);
    }
  }

  private static class ViewHolder {
    public StarRowView mStarRowView;
  }

  public void setEnd(boolean isEnd){
    this.isEnd = isEnd;
  }
}
