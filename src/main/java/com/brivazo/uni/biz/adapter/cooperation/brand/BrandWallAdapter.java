/*
 * Adapter for the brand wall, backed by the list passed in. getView reuses recycled cells through
 * a Holder and binds each brand's picture and name, plus a tap that opens the brand's link through
 * Uni2Act.
 */
package com.brivazo.uni.biz.adapter.cooperation.brand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.brand.BrandEntity;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.biz.util.BanFrequentlyClickListener;

import java.util.ArrayList;

/**
 * The brand wall's cells: each brand's picture and name; a tap opens the brand's link.
 */
public class BrandWallAdapter extends BaseAdapter {

    private final Activity mAct;
    private ArrayList<BrandEntity> mData;

    public BrandWallAdapter(Activity act, ArrayList<BrandEntity> data) {
        mAct = act;
        mData = data;
    }

    /**
     * Keeps the caller's list itself, as the wall appends its pages to it.
     */
    public void setData(ArrayList<BrandEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cell is requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mAct, R.layout.u_biz_item_coop_brand_item_new, null);
            holder = new Holder();
            holder.mAvatar = (AutoSizeCircleAvatar) convertView.findViewById(R.id.u_biz_avatar_view);
            holder.mName = (TextView) convertView.findViewById(R.id.u_biz_tv_name);
            // The cover is the same for every brand, so it is set once when the cell is inflated
            // rather than on each bind.
            holder.mAvatar.setAvatarCover(R.drawable.u_biz_drawable_brand_avatar_circle);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries its Holder as its tag, so the findViewById lookups are not
            // repeated.
            holder = (Holder) convertView.getTag();
        }
        final BrandEntity entity = mData.get(position);
        holder.mAvatar.setAvatar(entity.getBrandPic(), "");
        holder.mName.setText(entity.getBrandName());
        // The listener is replaced on each bind, since a recycled cell may have shown another
        // brand; the final entity ties the tap to the brand at this position.
        convertView.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                Uni2Act.toUriAct(mAct, entity.getLink());
            }
        });
        return convertView;
    }

    static class Holder {
        AutoSizeCircleAvatar mAvatar;
        TextView mName;
    }
}
