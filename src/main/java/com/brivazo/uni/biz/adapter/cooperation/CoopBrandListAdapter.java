/*
 * Feeds a RecyclerView with brand cells, each showing an avatar and a name, four to a row across
 * the screen width. setData copies entries into the adapter's own list and refreshes.
 * onBindViewHolder first sizes the cell through the holder's one-time resize, then binds the brand
 * and its click handler. A tapped cell opens the brand's link through Uni2Act.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CoopBrandEntity;
import com.brivazo.uni.biz.widget.Avatar70NewView;

import java.util.ArrayList;

public class CoopBrandListAdapter extends RecyclerView.Adapter<CoopBrandListAdapter.ViewHolder> {
    private Context mCtx;

    /**
     * Null until setData runs, so getItemCount reports 0 before then.
     */
    ArrayList<CoopBrandEntity> mData;

    public CoopBrandListAdapter(Context ctx) {
        mCtx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.u_biz_item_coop_brand_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sizing runs before binding, and the holder skips it after the first time, so rebinds do
        // no layout work.
        holder.resize();
        final CoopBrandEntity entity = mData.get(position);
        holder.mAvatar.setAvatar(entity.getBrandPic(), "");
        holder.mName.setText(entity.getBrandName());
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data-only constructor leaves mCtx null. In that case the tapped view's
                // context is used, and it must be an Activity for the cast.
                Uni2Act.toUriAct((Activity)(mCtx != null ? mCtx : v.getContext()),entity.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Builds the adapter from data alone; mCtx stays null.
     */
    public CoopBrandListAdapter(ArrayList<CoopBrandEntity> data) {
        setData(data);
    }

    public void setData(ArrayList<CoopBrandEntity> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        // A null argument clears the list rather than keeping the old brands.
        mData.clear();

        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mContentView;
        public Avatar70NewView mAvatar;
        public TextView mName;
        /**
         * Marks that the width was already applied to this holder's view, so resize changes it
         * only once.
         */
        private boolean isResized;


        public ViewHolder(View itemView) {
            super(itemView);
            isResized = false;
            mContentView = itemView;
            mAvatar = (Avatar70NewView)itemView.findViewById(R.id.u_biz_avatar_view);
            mName = (TextView)itemView.findViewById(R.id.u_biz_tv_name);
        }

        public void resize() {
            if (!isResized) {
                isResized = true;

                int screenWidth = ScreenTools.instance().getScreenWidth();
                int paddingLR = 0;
                int paddingItems = 0;
                int count = 4;
                View containerView = mContentView.findViewById(R.id.u_biz_ll_brand_container);
                // With both paddings 0 the width is screenWidth / count; a 1080-pixel screen gives
                // 1080 / 4 = 270 pixels per cell.
                float cateItemWidth = (screenWidth - ScreenTools.instance().dip2px(paddingLR) * 2
                        - ScreenTools.instance().dip2px(paddingItems) * (count - 1)) / count;
                // The width is changed in place on the existing layout parameters without a
                // requestLayout call, so it takes effect on the next layout pass.
                containerView.getLayoutParams().width = (int)cateItemWidth;
            }
        }
    }
}
