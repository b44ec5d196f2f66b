/*
 * Base row holder for user lists. Subclasses bind a HotPageData.UserInfo in fillData, look up
 * child views with findView, and style the follow button with setLikedState. The click listener is
 * stored here so that every subclass reports taps through mListener.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;

public abstract class BaseuserListRecycleHolder extends RecyclerView.ViewHolder {
    public BaseuserListRecycleHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    protected Context mContext;
    /**
     * Called on every bind with the row's data and adapter position. Holders are recycled, so each
     * implementation must reset every view it touches.
     */
    abstract protected void fillData(final HotPageData.UserInfo item, int pos);
    /**
     * The cast is unchecked, so a wrong view type only fails with ClassCastException where the
     * result is assigned.
     */
    protected <T extends View> T findView(int id){
        return (T)itemView.findViewById(id);
    }
    /**
     * Liked shows the collected label with no icon and no padding. Not liked shows the plus icon
     * on the left, 9 dp of left padding and the follow background.
     */
    protected void setLikedState(TextView tv, boolean isLiked) {
        if (isLiked) {
            tv.setText(mContext.getString(R.string.u_biz_profile_collected));
            tv.setPadding(0,0,0,0);
            tv.setTextColor(mContext.getResources().getColor(R.color.u_biz_color_999999));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv.setBackgroundResource(R.drawable.u_biz_shape_default_unfollow_bg_round_rectangle);
        } else {
            tv.setText(mContext.getText(R.string.u_biz_profile_uncollected));
            tv.setPadding(ScreenTools.instance().dip2px(9),0,0,0);
            tv.setTextColor(mContext.getResources().getColor(R.color.u_biz_color_666666));
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uni_profile_plus_black,0,0,0);
            tv.setBackgroundResource(R.drawable.u_biz_shape_default_follow_bg_round_rectangle);
        }

    }

    protected BaseItemClickListener mListener;
    /**
     * The listener is set once, when the adapter creates the holder, so a recycled holder keeps it
     * across binds.
     */
    protected void setOnItemViewClickListener(BaseItemClickListener listener){
        mListener = listener;
    }

}
