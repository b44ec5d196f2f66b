/*
 * Shows subject images as square tiles in a RecyclerView, each opening its link when tapped.
 * setData stores the context used for navigation along with a copy of the entries. Binding sets
 * the image and the click handler, and both binding and clicking report events through
 * MGVegetaGlass with the tile's index.
 */
package com.brivazo.uni.biz.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.model.ImageEntity;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    private ArrayList<ImageEntity> mSubjectData;

    private Context mContext;

    public SubjectAdapter() {
        mSubjectData = new ArrayList<>();
    }

    /**
     * The context is stored even when the list is null. Clicks cast it to Activity, so setData
     * must run with an Activity before any tile is tapped.
     */
    public void setData(Context ctx, ArrayList<ImageEntity> subjectData) {
        mContext = ctx;
        if (subjectData != null) {
            mSubjectData.clear();
            mSubjectData.addAll(subjectData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.u_biz_item_home_subject, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mSubjectItem.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
        holder.mSubjectItem.setImageUrl(mSubjectData.get(position).getImg());
        holder.mSubjectItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click event carries the index as a string and the link; navigation runs only
                // after the event has been reported.
                Map<String ,Object> vg = new HashMap<>();
                vg.put("index",""+position);
                vg.put("url", mSubjectData.get(position).getLink());
                MGVegetaGlass.instance().event("1013",vg);
                Uni2Act.toUriAct((Activity) mContext, mSubjectData.get(position).getLink());
            }
        });
        // This event is sent on every bind, so a tile that scrolls back into view reports it
        // again.
        Map<String ,Object> params = new HashMap<>();
        params.put("index",""+position);
        MGVegetaGlass.instance().event("000000001",params);
    }

    @Override
    public int getItemCount() {
        return mSubjectData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private WebImageView mSubjectItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mSubjectItem = (WebImageView) itemView.findViewById(R.id.u_biz_iv_subject_item);
            // Square items sized so that about SUBJECT_PIECE of them fit across the screen.
            int screenWidth = ScreenTools.instance().getScreenWidth();
            // For example, on a 1080 px screen at 3 px per dp, 1080 - 30 - 2 x 21 = 1008, and 1008
            // / 2.3 gives 438 px per side after truncation.
            float subjectItemWidth = (screenWidth - ScreenTools.instance().dip2px(10)
                    - ScreenTools.instance().dip2px(7)
                    * 2)
                    / SUBJECT_PIECE;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) subjectItemWidth,
                    (int) subjectItemWidth);
            mSubjectItem.setLayoutParams(lp);
        }
    }

    private static final float SUBJECT_PIECE = 2.3f;
}
