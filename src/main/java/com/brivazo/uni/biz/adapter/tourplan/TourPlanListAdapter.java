/*
 * Backs a list of tour plan rows. Callers append or clear TourPlanListCellData items. For each
 * row, getView inflates a new view or reuses a recycled one, then binds the avatar, level, flag,
 * name, deadline text, progress and date range. It then fits the destination into the width the
 * date text leaves over. A flag set through setEnd decides whether the last row shows an end dot
 * and extra bottom padding. Tapping a row passes that item's journey link to Uni2Act.toUriAct,
 * which needs the context given to the constructor to be an Activity.
 */
package com.brivazo.uni.biz.adapter.tourplan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.tourplanlist.TourPlanListCellData;
import com.brivazo.uni.biz.widget.PlaneProgressBar;

import java.util.ArrayList;

public class TourPlanListAdapter extends BaseAdapter {

  private Context mContext;
  private ScreenTools screenTools;
  /**
   * Set through setEnd; only the last row reads it, to decide whether the end dot is shown.
   */
  private boolean isEnd = false;
  private int spaceForTourLocationAndTimes = 0;
  /**
   * Subtracted from the list size to get the index of the last row.
   */
  private static final int DELTA = 1;
  private int bottomPadding;

  public TourPlanListAdapter(Context context) {
    mContext = context;
    screenTools = ScreenTools.instance(mContext);
    bottomPadding = screenTools.dip2px(21);
    // Horizontal pixels shared by the time range and the destination text: screen width minus
    // 204.5dp of fixed row content. On a 1080px-wide screen at density 3 this is roughly 1080 -
    // 613.5, about 466px.
    spaceForTourLocationAndTimes = screenTools.getScreenWidth() - screenTools.dip2px(204.5F);
  }

  private class ViewHolder {
    public WebImageView avatar;
    public WebImageView level;
    public WebImageView countryFlag;
    public TextView tourTime;
    public TextView tourDeadline;
    public TextView name;
    public PlaneProgressBar progressBar;
    public TextView tourLocation;
    public ImageView dot;
  }

  private ArrayList<TourPlanListCellData> tourPlanListCellData = new ArrayList<TourPlanListCellData>();

  @Override
  public int getCount() {
    return tourPlanListCellData.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns null instead of throwing for a position at or past the end of the list.
    return position < tourPlanListCellData.size() ? tourPlanListCellData.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View cellView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (cellView == null) {
      viewHolder = new ViewHolder();
      // A new row is built only when no recycled view is offered; its child views are looked up
      // once and kept in the view's tag for later binds.
      cellView = LayoutInflater.from(mContext).inflate(R.layout.u_biz_tourplan_list_item, null, false);
      viewHolder.avatar = (WebImageView) cellView.findViewById(R.id.u_biz_tour_avatar);
      viewHolder.avatar.setDefaultResId(R.color.u_biz_color_eeeeee);
      viewHolder.level = (WebImageView) cellView.findViewById(R.id.u_biz_tour_level);
      viewHolder.countryFlag = (WebImageView) cellView.findViewById(R.id.u_biz_tour_country);
      viewHolder.tourTime = (TextView) cellView.findViewById(R.id.u_biz_tour_time);
      viewHolder.tourDeadline = (TextView) cellView.findViewById(R.id.u_biz_tour_time_deadline);
      viewHolder.name = (TextView) cellView.findViewById(R.id.u_biz_tour_name);
      viewHolder.progressBar = (PlaneProgressBar) cellView.findViewById(R.id.u_biz_tour_plan_progress_bar);
      viewHolder.tourLocation = (TextView) cellView.findViewById(R.id.u_biz_tour_destination);
      viewHolder.dot = (ImageView) cellView.findViewById(R.id.u_biz_tour_plan_left_dot);
      cellView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) cellView.getTag();
    }

    final TourPlanListCellData currentTourCell = tourPlanListCellData.get(position);
    // avatar
    viewHolder.avatar.setImageUrl(currentTourCell.getAvatar());
    // level
    viewHolder.level.setImageUrl(currentTourCell.getLevelImg());
    // flag
    viewHolder.countryFlag.setImageUrl(currentTourCell.getDestinationIconUrl());
    // deadline
    viewHolder.tourDeadline.setText(currentTourCell.getDesc());
    // name
    viewHolder.name.setText(currentTourCell.getUname());
    // progress
    viewHolder.progressBar.setProgress((int) (currentTourCell.getCurProgress() * 100));
    // time
    viewHolder.tourTime.setText("（" + currentTourCell.getStart() + "-" + currentTourCell.getEnd() + "）");
    // Both measure specs are 0, which means UNSPECIFIED, so the measured width is the natural
    // width of the text just set. This is needed because the row may not have been laid out yet.
    viewHolder.tourTime.measure(0, 0);
    // Example: 466px of shared space and a 200px date range leave 266px as the destination's
    // maximum width.
    int spaceForLocation = spaceForTourLocationAndTimes - viewHolder.tourTime.getMeasuredWidth();
    // location
    viewHolder.tourLocation.setText(currentTourCell.getDestination());
    viewHolder.tourLocation.setMaxWidth(spaceForLocation);
    // end dot
    if (isEnd && position == tourPlanListCellData.size() - DELTA && tourPlanListCellData.size() > 0) {
      viewHolder.dot.setVisibility(View.VISIBLE);
      cellView.setPadding(0, 0, 0, bottomPadding);
    } else {
      viewHolder.dot.setVisibility(View.GONE);
      cellView.setPadding(0, 0, 0, 0);
    }

    // A new listener is set on every bind, so a recycled row opens the link of the item it now
    // shows, not the one it showed before.
    cellView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uni2Act.toUriAct((Activity)mContext, currentTourCell.getJourneyLink());
      }
    });

    return cellView;
  }

  /**
   * 添加数据
   */
  public void addData(ArrayList<TourPlanListCellData> mData) {
    // Appends after any existing rows; the list view is not notified here.
    tourPlanListCellData.addAll(mData);
  }

  /**
   * 清空数据
   */
  public void clearData() {
    tourPlanListCellData.clear();
  }

  public void setEnd(boolean isEnd) {
    this.isEnd = isEnd;
  }

}
