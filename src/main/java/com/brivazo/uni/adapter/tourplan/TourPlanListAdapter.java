/*
 * Binds tour-plan cells to rows of tourplan_list_item and opens each cell's journey link through
 * Uni2Act when the row is tapped. A row shows avatar, level and flag images, name, description, a
 * date range and a progress bar. The constructor computes a width budget once; each bind measures
 * the date-range text and gives the destination label whatever width is left. addData appends
 * cells and clearData empties them, and neither notifies observers. setEnd marks the list as
 * complete, so the last row shows a dot and extra bottom padding.
 */
package com.brivazo.uni.adapter.tourplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.tourplanlist.TourPlanListCellData;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.PlaneProgressBar;

import java.util.ArrayList;

public class TourPlanListAdapter extends BaseAdapter {

    /**
     * Screen width left after the fixed content of a row, shared between the destination label and
     * the date range.
     */
    private int spaceForTourLocationAndTimes = 0;
    private static final int DELTA = 1;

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

    private Context mContext;
    private ArrayList<TourPlanListCellData> tourPlanListCellData = new ArrayList<TourPlanListCellData>();
    private ScreenTools screenTools;
    private boolean isEnd = false;
    private int     bottomPadding;

    public TourPlanListAdapter(Context context) {
        this.mContext = context;
        screenTools = ScreenTools.instance(mContext);
        bottomPadding = screenTools.dip2px(21);
        // The three dp figures total 204.5 dp, and that is subtracted from the screen width.
        spaceForTourLocationAndTimes = screenTools.getScreenWidth() - screenTools.dip2px(25 + 31 + 148.5f);
    }

    @Override
    public int getCount() {
        return tourPlanListCellData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing; getView makes no such check.
        return position < tourPlanListCellData.size() ? tourPlanListCellData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tourplan_list_item, null, false);

            viewHolder.avatar = (WebImageView) convertView.findViewById(R.id.tour_avatar);
            viewHolder.avatar.setDefaultResId(R.color.color_eeeeee);
            viewHolder.level = (WebImageView) convertView.findViewById(R.id.tour_level);
            viewHolder.countryFlag = (WebImageView) convertView.findViewById(R.id.tour_country);
            viewHolder.tourTime = (TextView) convertView.findViewById(R.id.tour_time);
            viewHolder.tourDeadline = (TextView) convertView.findViewById(R.id.tour_time_deadline);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tour_name);
            viewHolder.progressBar = (PlaneProgressBar) convertView.findViewById(R.id.tour_plan_progress_bar);
            viewHolder.tourLocation = (TextView) convertView.findViewById(R.id.tour_destination);
            viewHolder.dot = (ImageView) convertView.findViewById(R.id.tour_plan_left_dot);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TourPlanListCellData currentTourCell = tourPlanListCellData.get(position);
        viewHolder.avatar.setImageUrl(currentTourCell.getAvatar());
        viewHolder.level.setImageUrl(currentTourCell.getLevelImg());
        viewHolder.countryFlag.setImageUrl(currentTourCell.getDestinationIconUrl());
        viewHolder.tourDeadline.setText(currentTourCell.getDesc());
        viewHolder.name.setText(currentTourCell.getUname());
        // The value is scaled by 100 and truncated, so a progress of 0.456 becomes 45.
        viewHolder.progressBar.setProgress((int) (currentTourCell.getCurProgress() * 100.0));
        viewHolder.tourTime.setText("（" + currentTourCell.getStart() + "-" + currentTourCell.getEnd() + "）");

        // measure(0, 0) passes unspecified specs, so getMeasuredWidth reports the natural width of
        // this cell's date text before the location is capped.
        viewHolder.tourTime.measure(0,0);
        // For example, with 600 px of shared space and a date text measuring 180 px, the
        // destination label is limited to 420 px.
        int spaceForLocation = spaceForTourLocationAndTimes - viewHolder.tourTime.getMeasuredWidth();
        viewHolder.tourLocation.setText(currentTourCell.getDestination());
        viewHolder.tourLocation.setMaxWidth(spaceForLocation);

        // Only the final row, and only after setEnd(true), shows the dot and bottom padding. The
        // else branch resets both because rows are recycled.
        if (isEnd && position == tourPlanListCellData.size() - 1 && tourPlanListCellData.size() > 0) {
            viewHolder.dot.setVisibility(View.VISIBLE);
            convertView.setPadding(0,0,0, bottomPadding);
        } else {
            viewHolder.dot.setVisibility(View.GONE);
            convertView.setPadding(0,0,0,0);
        }

        // A fresh listener is attached on each bind so a recycled row opens the link of the cell
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(mContext, currentTourCell.getJourneyLink());
            }
        });

        return convertView;
    }

    /**
     * Appends to the existing cells without calling notifyDataSetChanged.
     */
    public void addData(ArrayList<TourPlanListCellData> mData) {
        tourPlanListCellData.addAll(mData);
    }

    public void clearData() {
        tourPlanListCellData.clear();
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
