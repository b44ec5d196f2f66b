/*
 * Renders hot journeys in a RecyclerView. Each card shows the traveller's avatar with a level
 * image, the name, a progress bar, the destination with its icon, and a description. setData
 * stores the context used on a tap and replaces the list. A tap on a card records event "1011" and
 * opens the card's link.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.home.model.HotJourneyEntity;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.Avatar70View;
import com.brivazo.uni.widget.PlaneProgressBar;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class HotJourneyAdapter extends RecyclerView.Adapter<HotJourneyAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<HotJourneyEntity> mHotJourneyData = new ArrayList<HotJourneyEntity>();

    /**
     * Must run before any card is tapped, because the click handler uses the context stored here.
     * A null list is ignored, but the context is still replaced.
     */
    public void setData(Context ctx,ArrayList<HotJourneyEntity> data){
        mContext = ctx;
        if(data != null){
            mHotJourneyData.clear();
            mHotJourneyData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up every view of the card once, at creation, so onBindViewHolder only has to set
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private Avatar70View mAvatar;
        private TextView mName;
        private PlaneProgressBar mProgressbar;
        private TextView mDestination;
        private WebImageView mDesIcon;
        private TextView mDesc;
        private LinearLayout mLlJourneyContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = (Avatar70View)itemView.findViewById(R.id.iv_hot_journey_avatar);
            mName = (TextView)itemView.findViewById(R.id.tv_hot_journey_name);
            mProgressbar = (PlaneProgressBar)itemView.findViewById(R.id.pb_hot_journey_progress);
            mDestination = (TextView)itemView.findViewById(R.id.tv_hot_journey_destination);
            mDesIcon = (WebImageView)itemView.findViewById(R.id.iv_hot_journey_des_icon);
            mDesc = (TextView)itemView.findViewById(R.id.tv_hot_journey_desc);
            mLlJourneyContainer = (LinearLayout)itemView.findViewById(R.id.ll_journey_container);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout's root attributes are not applied as
        // layout params here.
        View view = View.inflate(parent.getContext(), R.layout.item_home_hot_journey,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // The avatar takes its image and its level image in one call.
        holder.mAvatar.setAvatar(mHotJourneyData.get(position).getAvatar(), mHotJourneyData.get(position).getLevelImg());
        holder.mName.setText(mHotJourneyData.get(position).getUname());
        // Scales the progress value by 100 and truncates it, so 0.456 becomes 45.
        holder.mProgressbar.setProgress((int) (mHotJourneyData.get(position).getCurProgress() * 100));
        holder.mDestination.setText(mHotJourneyData.get(position).getDestination());
        holder.mDesIcon.setImageUrl(mHotJourneyData.get(position).getDestinationIconUrl());
        holder.mDesc.setText(mHotJourneyData.get(position).getDesc());
        // The listener sits on the container and is replaced on each bind, so a reused holder
        // opens the entry it now shows.
        holder.mLlJourneyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("1011");
                // Uses the position captured at bind time and the context from setData.
                Uni2Act.toUriAct(mContext,mHotJourneyData.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotJourneyData.size();
    }
}
