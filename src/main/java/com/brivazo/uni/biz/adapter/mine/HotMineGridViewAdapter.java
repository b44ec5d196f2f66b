/*
 * Feeds a grid of entries, each made of an icon, a title and an optional info line, from an
 * adapter-owned list that setData replaces. getView reuses cells through a holder kept in the view
 * tag and sets every changing state again on each bind. The cell at position 2 also shows a red
 * marker, guarded by a stored preference flag that is written the moment the marker is shown.
 */
package com.brivazo.uni.biz.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.mine.HotMineGridViewData;

import java.util.ArrayList;

public class HotMineGridViewAdapter extends BaseAdapter {

    private Context mContext; /* 环境 */
    private ArrayList<HotMineGridViewData> mInfoList; /* 数据 */

    public HotMineGridViewAdapter(Context context) {
        super();
        mInfoList = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null list is ignored and keeps the current entries.
     */
    public void setData(ArrayList<HotMineGridViewData> infoList) {
        if (infoList != null) {
            mInfoList.clear();
            mInfoList.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    /**
     * Returns null for positions outside the list, which getView checks before binding.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mInfoList.size()) {
            return mInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 此处View由于循环利用的特性 所有的初始化设置都需要清空设置
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.u_biz_item_mine_hot, parent, false);
            viewHolder.mIcon = (ImageView)convertView.findViewById(R.id.u_biz_iv_icon_hot_mine);
            viewHolder.titleTv = (TextView)convertView.findViewById(R.id.u_biz_tv_title_hot_mine);
            viewHolder.infoTv = (TextView)convertView.findViewById(R.id.u_biz_tv_info_hot_mine);
            viewHolder.red = convertView.findViewById(R.id.u_biz_model_red);
            convertView.setTag(viewHolder);
            // The background is set only at inflation; recycled cells keep it.
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Every branch sets the marker's visibility, because a recycled cell may have last shown
        // position 2 with the marker visible.
        if (position == 2) {
            // The flag is stored as true the first time the marker is shown, so only that first
            // bind shows it; any later bind of position 2, including on a later run, hides it.
            boolean hasShow = MGPreferenceManager.instance().getBoolean("HotMineGridViewAdapter_model_red_has_show", false);
            if (!hasShow) {
                viewHolder.red.setVisibility(View.VISIBLE);
                MGPreferenceManager.instance().setBoolean("HotMineGridViewAdapter_model_red_has_show", true);
            } else {
                viewHolder.red.setVisibility(View.GONE);
            }
        } else {
            viewHolder.red.setVisibility(View.GONE);
        }
        HotMineGridViewData item = (HotMineGridViewData)getItem(position);
        if (item != null && viewHolder != null) {
            viewHolder.mIcon.setImageResource(item.getImageRes());
            viewHolder.titleTv.setText(item.getTitle());
            // An empty info text hides the line with GONE so it takes no space; otherwise it is
            // made visible again, which a recycled cell that had hidden it needs.
            if (item.getInfo().toString().equals("")) {
                viewHolder.infoTv.setVisibility(View.GONE);
            } else {
                viewHolder.infoTv.setVisibility(View.VISIBLE);
                viewHolder.infoTv.setText(item.getInfo());
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView mIcon;
        public TextView titleTv;
        public TextView infoTv;
        public View red;
    }
}
