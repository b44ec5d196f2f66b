/*
 * Shows a user's occupied schedule slots as rows with a time label and a summary. setData copies
 * the given slots into a list the adapter owns. getView reuses rows through a ViewHolder tag.
 * Tapping a row opens the slot's link, with the constructor's user id added as a query parameter
 * when that id is not empty.
 */
package com.brivazo.uni.adapter.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.data.schedule.WorkScheduleData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class WorkScheduleAdapter extends BaseAdapter {

    private ArrayList<WorkScheduleData.Occupied> mOccupieds = new ArrayList<WorkScheduleData.Occupied>();

    private Context mContext;

    private String mUserId;

    /**
     * userId may be null or empty; links are then opened unchanged.
     */
    public WorkScheduleAdapter(Context context, String userId){
        mContext = context;
        mUserId = userId;
    }

    /**
     * A null argument is ignored and the current rows stay; any other list replaces the contents.
     */
    public void setData(ArrayList<WorkScheduleData.Occupied> mOccupieds){

        if(mOccupieds != null){
            this.mOccupieds.clear();
            this.mOccupieds.addAll(mOccupieds);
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
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.adapter_item_work_schedule, parent, false);
            viewHolder.mTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.mSummery = (TextView)convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final WorkScheduleData.Occupied occupied = getItem(position);
        if(occupied != null && viewHolder != null)  {
            // Turns each literal backslash followed by n in the text into a real line break, so a
            // value holding 09:00\n11:00 shows on two lines.
            viewHolder.mTime.setText(occupied.getTimeZone().replace("\\n", "\n"));

            viewHolder.mSummery.setText(occupied.getSummary());

            // Set on every bind so the click uses this row's slot.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String jumpLink = occupied.getLink();
                    if(!TextUtils.isEmpty(mUserId)){
                        // Added with "&" after whatever query the link already has; for example,
                        // schedule?id=5 with user 42 becomes schedule?id=5&userId=42.
                        jumpLink += "&userId=" + mUserId;
                    }
                    Uni2Act.toUriAct(mContext, jumpLink);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mTime;
        private TextView mSummery;
    }
}
