/*
 * Feeds a RecyclerView with hot journeys. Each row shows the traveller's avatar with a level
 * image, the name, a plane progress bar, the destination with its icon, and a description. setData
 * keeps the context and replaces the list, and onBindViewHolder fills a row from the item at its
 * position. A tap on the row's container logs an event and opens the journey's link through
 * Uni2Act.
 */
package com.brivazo.uni.biz.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.model.HotJourneyEntity;
import com.brivazo.uni.biz.widget.Avatar70View;
import com.brivazo.uni.biz.widget.PlaneProgressBar;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class HotJourneyAdapter extends RecyclerView.Adapter<HotJourneyAdapter.ViewHolder> {

    private ArrayList<HotJourneyEntity> mHotJourneyData = new ArrayList<>();
    private Context mContext;
    /**
     * Stores the context even when the list is null, and a null list leaves the current rows in
     * place. The context is later cast to Activity, so callers must pass one.
     */
    public void setData(Context ctx, ArrayList<HotJourneyEntity> hotJourneyData) {
        mContext = ctx;
        if (hotJourneyData != null) {
            mHotJourneyData.clear();
            mHotJourneyData.addAll(hotJourneyData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(parent.getContext(), R.layout.u_biz_item_home_hot_journey, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mAvatar.setAvatar(mHotJourneyData.get(position).getAvatar(), mHotJourneyData.get(position).getLevelImg());
        holder.mName.setText(mHotJourneyData.get(position).getUname());
        // Progress is scaled by 100 and truncated toward zero, so 0.456 becomes 45.6 and then 45.
        holder.mProgressbar.setProgress((int) (mHotJourneyData.get(position).getCurProgress() * 100.0F));
        holder.mDestination.setText(mHotJourneyData.get(position).getDestination());
        holder.mDesIcon.setImageUrl(mHotJourneyData.get(position).getDestinationIconUrl());
        holder.mDesc.setText(mHotJourneyData.get(position).getDesc());

        // The listener is replaced on every bind, so a recycled row opens the link of the item it
        // now shows.
        holder.mLlJourneyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap logs the same event id, whatever the position.
                MGVegetaGlass.instance().event("1011");
                Uni2Act.toUriAct((Activity) mContext, mHotJourneyData.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotJourneyData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Avatar70View mAvatar;
        private TextView mName;
        private PlaneProgressBar mProgressbar;
        private TextView mDestination;
        private WebImageView mDesIcon;
        private TextView mDesc;
        private LinearLayout mLlJourneyContainer;

        /**
         * All child views are looked up once per holder, so binding does no searching.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = (Avatar70View)itemView.findViewById(R.id.u_biz_iv_hot_journey_avatar);
            mName = (TextView)itemView.findViewById(R.id.u_biz_tv_hot_journey_name);
            mProgressbar = (PlaneProgressBar)itemView.findViewById(R.id.u_biz_pb_hot_journey_progress);
            mDestination = (TextView)itemView.findViewById(R.id.u_biz_tv_hot_journey_destination);
            mDesIcon = (WebImageView)itemView.findViewById(R.id.u_biz_iv_hot_journey_des_icon);
            mDesc = (TextView)itemView.findViewById(R.id.u_biz_tv_hot_journey_desc);
            mLlJourneyContainer = (LinearLayout)itemView.findViewById(R.id.u_biz_ll_journey_container);
        }
    }



}
