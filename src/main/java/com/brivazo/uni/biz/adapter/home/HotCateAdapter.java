/*
 * Feeds a RecyclerView with hot categories, each showing a circular image and a name. setData
 * stores the context and replaces the list. onBindViewHolder binds an item and sets a click
 * handler that logs an event for the first two positions and opens the item's link through
 * Uni2Act.
 */
package com.brivazo.uni.biz.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.model.HotCateEntity;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class HotCateAdapter extends RecyclerView.Adapter<HotCateAdapter.ViewHolder> {

    private ArrayList<HotCateEntity> mHotCateData = new ArrayList<>();
    private static final int CATE_SCALE = 2;
    private Context mContext;

    /**
     * The context is cast to Activity when an item is tapped, so it must be an Activity. It is
     * stored even when the list is null, while a null list leaves the current items in place.
     */
    public void setData(Context ctx, ArrayList<HotCateEntity> hotCateData) {
        mContext = ctx;
        if (hotCateData != null) {
            mHotCateData.clear();
            mHotCateData.addAll(hotCateData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so layout attributes on the item's root element are
        // not applied against the RecyclerView.
        final View view = View.inflate(parent.getContext(), R.layout.u_biz_item_home_hot_cate, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mCateImageItem.setCircleImageUrl(mHotCateData.get(position).getImg());
        holder.mCateTextItem.setText(mHotCateData.get(position).getCateName());

        holder.mCateImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used both here and to read the link at
                // click time. Only positions 0 and 1 send an event, each with its own id.
                if (position == 0) {
                    MGVegetaGlass.instance().event("10032");
                } else if (position == 1) {
                    MGVegetaGlass.instance().event("10033");
                }
                Uni2Act.toUriAct((Activity)mContext, mHotCateData.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotCateData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private WebImageView mCateImageItem;
        private TextView mCateTextItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mCateImageItem = (WebImageView)itemView.findViewById(R.id.u_biz_iv_cate_item);
            mCateTextItem = (TextView)itemView.findViewById(R.id.u_biz_tv_cate_item);
        }
    }



}
