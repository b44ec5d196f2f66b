/*
 * Fills a three-column grid of brands, each cell with a circular avatar and a name, and opens the
 * brand's link when a cell is tapped. setData keeps the caller's list itself and refreshes the
 * grid. getView creates cells once and sizes them on creation. It then rebinds the avatar, the
 * name, the click handler and the visibility of the bottom divider on every call.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CoopBrandEntity;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.biz.util.BanFrequentlyClickListener;

import java.util.ArrayList;

public class CoopBrandGridAdapter extends BaseAdapter {

    private Context mCtx;

    /**
     * Holds the list passed to setData, not a copy, so later changes to that list show after the
     * next refresh.
     */
    ArrayList<CoopBrandEntity> mData;

    public CoopBrandGridAdapter(Context ctx) {
        mCtx = ctx;
        mData = new ArrayList<>();
    }

    public void setData(ArrayList<CoopBrandEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < mData.size() && position >= 0) {
            return mData.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; stable ids are not in use.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mCtx, R.layout.u_biz_item_coop_brand_item_new, null);
            holder = new Holder();
            convertView.setTag(holder);
            holder.mAvatar = (AutoSizeCircleAvatar) convertView.findViewById(R.id.u_biz_avatar_view);
            holder.mName = (TextView) convertView.findViewById(R.id.u_biz_tv_name);
            holder.divider = convertView.findViewById(R.id.u_biz_bottom_bottom_divider);
            // three columns per row
            int width = (ScreenTools.instance().getScreenWidth() - 2) / 3;
            holder.mAvatar.setAvatarCover(R.drawable.u_biz_drawable_brand_avatar_circle);
            // For a 1080-pixel screen the width is (1080 - 2) / 3 = 359 pixels, and the height is
            // 100 dp. These parameters are set only when a cell is created, and reused cells keep
            // them.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,ScreenTools.instance().dip2px(100.0F));
            convertView.setLayoutParams(params);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Positions 0 to 2 form the first row of three cells, so only those cells show the
        // divider; reused cells must set it both ways.
        if(position > 2){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        final CoopBrandEntity entity = (CoopBrandEntity) getItem(position);
        if (entity != null) {
            // The handler is replaced on each bind so the click opens the link of the brand now
            // shown. Null entries keep whatever handler the reused cell had.
            convertView.setOnClickListener(new BanFrequentlyClickListener() {
                @Override
                public void onViewClick(View v) {
                    Uni2Act.toUriAct((Activity)mCtx,entity.getLink());
                }
            });
            holder.mAvatar.setAvatar(entity.getBrandPic(), "");
            // The cover is set again on each bind after setAvatar.
            holder.mAvatar.setAvatarCover(R.drawable.u_biz_drawable_brand_avatar_circle);
            holder.mName.setText(entity.getBrandName());
        }

        return convertView;
    }

    class Holder{
        AutoSizeCircleAvatar mAvatar;
        TextView mName;
        View divider;
    }
}
