/*
 * Shows occupied time slots from WorkScheduleData in a list, each row with a time text and a
 * summary. setData copies the slots in and refreshes the list. getView reuses row views through a
 * ViewHolder kept as the view's tag and binds one slot. Tapping a row opens that slot's link, with
 * the user id given at construction added when it is non-empty.
 */
package com.brivazo.uni.biz.adapter.schedule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.schedule.WorkScheduleData;

import java.util.ArrayList;

public class WorkScheduleAdapter extends BaseAdapter {
    private ArrayList<WorkScheduleData.Occupied> mOccupieds = new ArrayList<>();
    private Context mContext;
    private String mUserId;

    public WorkScheduleAdapter(Context context, String userId) {
        mContext = context;
        mUserId = userId;
    }

    /**
     * Null is ignored and the rows stay; an empty list clears them.
     */
    public void setData(ArrayList<WorkScheduleData.Occupied> occupieds) {
        if (occupieds != null) {
            mOccupieds.clear();
            mOccupieds.addAll(occupieds);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mOccupieds.size();
    }

    @Override
    public WorkScheduleData.Occupied getItem(int position) {
        return mOccupieds != null ? mOccupieds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;
        // A new row is inflated only when no view is recycled; its child views are found once and
        // stored as the tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.u_biz_adapter_item_work_schedule, parent, false);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.u_biz_tv_time);
            viewHolder.mSummary = (TextView) convertView.findViewById(R.id.u_biz_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WorkScheduleData.Occupied occupied = getItem(position);
        if (occupied != null && viewHolder != null) {
            // Turns each literal backslash-n pair in the text into a real line break, so
            // "09:00\n10:00" written with a backslash shows on two lines.
            viewHolder.mTime.setText(occupied.getTimeZone().replace("\\n", "\n"));
            viewHolder.mSummary.setText(occupied.getSummary());
            // Set on every bind because convertView is reused and must point at the current slot.
            // The context is cast to Activity, so the adapter needs an Activity context.
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    String jumpLink = occupied.getLink();
                    // E.g. user id "42" adds "&userId=42" to the end of the link; an empty or null
                    // id leaves the link unchanged.
                    if (!TextUtils.isEmpty(mUserId)) {
                        jumpLink += "&userId=" + mUserId;
                    }
                    Uni2Act.toUriAct((Activity) mContext, jumpLink);
                }
            });
        }
        return convertView;
    }
    private class ViewHolder{
        private TextView mSummary;
        private TextView mTime;
    }
}
