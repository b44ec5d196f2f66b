/*
 * Binds a list of NewTwitter posts into RecyclerView rows. Each row shows a title, a relative
 * time, visitor text, up to three cover images with play markers, an optional avatar and an
 * optional like label. setData or changeData replace the whole backing list and redraw every row.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it from the item at that position.
 * Flags fixed by the constructor decide the home-page row height, whether the avatar shows and
 * whether the like label appears; row taps open the post's link, and like-label taps go to the
 * listener from setOnLikeClickListener.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.commondata.CommonImageData;
import com.brivazo.uni.user.data.profile.NewTwitter;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class TwitterListAdapter extends RecyclerView.Adapter<TwitterListAdapter.ViewHolder>{

    /**
     * Hex colours parsed with Color.parseColor in setLikedState: the darker one marks an
     * uncollected post and the lighter one a collected post.
     */
    private String uncollectedColor = "#333333";
    private String collectedColor= "#999999";
    /**
     * Callback for like-label taps; isLike carries the post's liked state as it was when the row
     * was bound, not a toggled value.
     */
    public interface OnLikeClickListener{
        public void onLikeClick(String userId, String dynamicId, boolean isLike);
    }

    private OnLikeClickListener mOnLikeClickListener;
    private Context mContext = null;
    /**
     * Owned list: the setters copy items into it rather than keeping the caller's list, so later
     * changes to that list reach the adapter only when it is passed in again.
     */
    private ArrayList<NewTwitter> mTwitters = new ArrayList<NewTwitter>();

    private boolean isForHomePage = false;
    /**
     * Row height as a fraction of screen width for home-page rows, e.g. a 1000 px wide screen
     * gives (int) 546.29... = 546 px.
     */
    public static final double SCALE = 0.5462962962962963;

    private boolean mShowInterest = false;
    private boolean mShowAvatar;

    /**
     * Leaves isForHomePage and mShowInterest false, so rows keep the layout's own height and the
     * like label stays hidden.
     */
    public TwitterListAdapter(Context context, boolean showAvatar) {
        mContext = context;
        mShowAvatar = showAvatar;
    }

    public TwitterListAdapter(Context context, boolean showAvatar, boolean isForHomePage) {
        mContext = context;
        mShowAvatar = showAvatar;
        this.isForHomePage = isForHomePage;
    }

    public TwitterListAdapter(Context context, boolean showAvatar, boolean isForHomePage, boolean isShowInterest) {
        mContext = context;
        mShowAvatar = showAvatar;
        this.isForHomePage = isForHomePage;
        this.mShowInterest = isShowInterest;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. Every accepted
     * call redraws all rows.
     */
    public void setData(ArrayList<NewTwitter> twitters) {
        if (twitters != null) {
            mTwitters.clear();
            mTwitters.addAll(twitters);
            notifyDataSetChanged();
        }
    }

    /**
     * Works like setData: the whole list is replaced and all rows are redrawn, and nothing happens
     * unless both arguments are non-null.
     */
    public void changeData(ArrayList<NewTwitter> twitters, ArrayList<Integer> postions) {
        if ((twitters != null) && (postions != null)) {
            mTwitters.clear();
            mTwitters.addAll(twitters);
            notifyDataSetChanged();
        }
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        mOnLikeClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_biz_adapter_item_twitterlist, parent, false);
        // On the home page the inflated height is replaced with a fixed height derived from the
        // screen width, so all rows match; elsewhere the layout's own height stays.
        if (isForHomePage) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int screenWidth = ScreenTools.instance().getScreenWidth();
            int cellHeight = (int) (screenWidth * SCALE);
            layoutParams.height = cellHeight;
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewTwitter twitter = mTwitters.get(position);
        // With avatars off the name is blanked, which makes the title fall back to the post
        // content.
        String uname = mShowAvatar ? twitter.getUname() : "";
        // Reset first because a recycled holder may still be GONE from an earlier item.
        holder.mTitle.setVisibility(View.VISIBLE);
        // The name wins when it is shown and non-empty, otherwise the content is used, and the
        // title is hidden if both are empty; e.g. name "Ann" with content "Hi" gives "Ann", and
        // name off with content "Hi" gives "Hi".
        if (TextUtils.isEmpty(twitter.getContent())) {
            if (TextUtils.isEmpty(uname)) {
                holder.mTitle.setVisibility(View.GONE);
            } else {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(uname);
            }
        } else if (TextUtils.isEmpty(uname)) {
            holder.mTitle.setText(twitter.getContent());
        } else {
            holder.mTitle.setText(uname);
        }
        // The creation time is described relative to the current server time, which is divided by
        // 1000 before being passed as the reference.
        holder.mTime.setText(ToolUtil.getLongTime2DateDesc(twitter.getCreated(), ServerTimeUtil.currentServerTime() / 1000, true));
        holder.mVisitor.setText(twitter.getVisitors());
        ArrayList<WebImageView> coverViews = new ArrayList<WebImageView>();
        coverViews.add(holder.mCover1);
        coverViews.add(holder.mCover2);
        coverViews.add(holder.mCover3);
        ArrayList<CommonImageData> covers = twitter.getImgs();
        ArrayList<ImageView> videoPlayIvs = new ArrayList<ImageView>();
        videoPlayIvs.add(holder.mVideoPlayIv1);
        videoPlayIvs.add(holder.mVideoPlayIv2);
        videoPlayIvs.add(holder.mVideoPlayIv3);
        // Fills exactly three slots; any covers past the third are not shown.
        for(int i=0;i<3;i++){
            if (i < covers.size()) {
                coverViews.get(i).setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
                coverViews.get(i).setImageUrl(covers.get(i).getImg());
                // Only type 2 shows the play marker; type 1 and any other value hide it.
                if (covers.get(i).getType() == 1) {
                    videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
                } else if (covers.get(i).getType() == 2) {
                    videoPlayIvs.get(i).setVisibility(View.VISIBLE);
                } else {
                    videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
                }
            } else {
                // Empty slots are cleared explicitly, otherwise a recycled holder would keep the
                // previous item's image and marker.
                coverViews.get(i).setImageResource(R.drawable.u_biz_transparent);
                videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // A new listener on each bind captures this row's item, so a recycled view opens the right
        // link. The stored context is cast to Activity, so the adapter must be built with an
        // Activity context.
        holder.mRootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("100035");
                Uni2Act.toUriAct((Activity)mContext, twitter.getLink());
            }
        });

        // The avatar URL is loaded even when the avatar is then hidden.
        holder.mAvatar.setCircleImageUrl(twitter.getAvatar());
        holder.mAvatar.setVisibility(mShowAvatar ? View.VISIBLE : View.GONE);

        if (mShowInterest) {
            holder.mLikeTv.setVisibility(View.VISIBLE);
            setLikedState(holder.mLikeTv, twitter.getIsLiked());
            // The adapter does not flip the label itself; the new state shows only after the
            // caller updates the item and sets the data again.
            holder.mLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLikeClickListener != null) {
                        mOnLikeClickListener.onLikeClick(twitter.getUserId(), twitter.getDynamicId(), twitter.getIsLiked());
                    }
                }
            });
        } else {
            holder.mLikeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mTwitters != null ? mTwitters.size() : 0;
    }

    /**
     * Liked gives collected text in the light colour with no icon; not liked gives uncollected
     * text in the dark colour with the plus icon on the left. The liked branch clears the icons so
     * a recycled label does not keep the plus.
     */
    private void setLikedState(TextView tv, boolean isLiked) {
        if (isLiked) {
            tv.setText(mContext.getString(R.string.u_biz_profile_collected));
            tv.setTextColor(Color.parseColor(collectedColor));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tv.setText(mContext.getText(R.string.u_biz_profile_uncollected));
            tv.setTextColor(Color.parseColor(uncollectedColor));
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uni_profile_plus_black, 0, 0, 0);
        }
    }

    /**
     * Looks up every child view once per inflated row and sets the image placeholders, so binding
     * only has to assign content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRootView;
        private TextView mTitle;
        private WebImageView mAvatar;
        private TextView mTime;
        private TextView mVisitor;
        private WebImageView mCover1;
        private WebImageView mCover2;
        private WebImageView mCover3;
        private ImageView mVideoPlayIv1;
        private ImageView mVideoPlayIv2;
        private ImageView mVideoPlayIv3;
        private TextView mLikeTv;


        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = (RelativeLayout)itemView.findViewById(R.id.u_biz_rl_root);
            mTitle = (TextView)itemView.findViewById(R.id.u_biz_tv_title);
            mAvatar = (WebImageView)itemView.findViewById(R.id.u_biz_iv_avatar);

            mTime = (TextView)itemView.findViewById(R.id.u_biz_tv_time);

            mVisitor = (TextView)itemView.findViewById(R.id.u_biz_tv_visitor);
            mCover1 = (WebImageView)itemView.findViewById(R.id.u_biz_iv_cover_1);
            mCover2 = (WebImageView)itemView.findViewById(R.id.u_biz_iv_cover_2);
            mCover3 = (WebImageView)itemView.findViewById(R.id.u_biz_iv_cover_3);
            mCover1.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            mCover2.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            mCover3.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);

            mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            mVideoPlayIv1 = (ImageView)itemView.findViewById(R.id.u_biz_play_1);
            mVideoPlayIv2 = (ImageView)itemView.findViewById(R.id.u_biz_play_2);
            mVideoPlayIv3 = (ImageView)itemView.findViewById(R.id.u_biz_play_3);
            mLikeTv = (TextView)itemView.findViewById(R.id.u_biz_tv_interest);
        }
    }
}
