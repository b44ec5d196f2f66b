/*
 * Feed adapter for dynamic posts held in one DynamicData. Each row shows an author avatar with a
 * level badge, a name, a visitor count, a follow button, and up to three cover images with play
 * markers. DynamicViewHolder reads its post from the shared datas by position at bind time. Taps
 * go to OnItemClickListener: the avatar and the whole row call jumpTo with a link, and the follow
 * button calls follow. The listener field is read when a tap fires, so setListener works before or
 * after binding.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.biz.util.BanFrequentlyClickListener;

import java.util.ArrayList;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder> {
    private Context context;
    /**
     * Item count and every bind read getResult().getList() from this object, so it must hold a
     * non-null result and list.
     */
    private DynamicData datas;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DynamicAdapter(Context context, DynamicData datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setData(DynamicData datas) {
        // Null is ignored and the previous data stays on screen.
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }
    /**
     * Same styling as the holder base class, followed by a request for a new layout pass after the
     * padding and drawable change.
     */
    private void setLikedState(TextView tv, boolean isLiked) {
        if (isLiked) {
            tv.setText(context.getString(R.string.u_biz_profile_collected));
            tv.setTextColor(context.getResources().getColor(R.color.u_biz_color_999999));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv.setBackgroundResource(R.drawable.u_biz_shape_default_unfollow_bg_round_rectangle);
            tv.setPadding(0,0,0,0);
        } else {
            tv.setText(context.getText(R.string.u_biz_profile_uncollected));
            tv.setTextColor(context.getResources().getColor(R.color.u_biz_color_666666));
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uni_profile_plus_black,0,0,0);
            tv.setBackgroundResource(R.drawable.u_biz_shape_default_follow_bg_round_rectangle);
            tv.setPadding(ScreenTools.instance().dip2px(9),0,0,0);
        }
        tv.requestLayout();

    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView adds the row itself while the parent's
        // layout params still apply.
        return new DynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u_biz_hotpage_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        if (holder != null) {
            // Binding reads the post by position from datas inside the holder, not from an
            // argument.
            holder.setData(position);
        }
    }



    @Override
    public int getItemCount() {
        return datas.getResult().getList().size();
    }

    /**
     * Inner class, so it reads the adapter's datas, listener and setLikedState directly.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        private AutoSizeCircleAvatar avatar;
        private TextView name, works, cooperation;
        private TextView follow;
        private WebImageView img1, img2, img3;
        private ImageView play1, play2, play3;
        private ArrayList<WebImageView> imgviews;
        private ArrayList<ImageView> plays;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoSizeCircleAvatar) itemView.findViewById(R.id.u_biz_hotpage_iv_avatar);
            // setAvatarSize gets 35 dp, 15 dp, -5 dp and 0. setParentSize gets 40 dp by 35 dp,
            // which is the avatar width plus the 5 dp margin.
            int avatarSize = ScreenTools.instance().dip2px(35);
            int levelSize = ScreenTools.instance().dip2px(15);
            int margin = ScreenTools.instance().dip2px(5);
            avatar.setAvatarSize(avatarSize, levelSize, -margin, 0);
            avatar.setParentSize(avatarSize + margin, avatarSize);
            name = (TextView) itemView.findViewById(R.id.u_biz_hotpage_tv_title);
            works = (TextView) itemView.findViewById(R.id.u_biz_hotpage_tv_visitor);
            cooperation = (TextView) itemView.findViewById(R.id.u_biz_hotpage_tv_time);
            follow = (TextView) itemView.findViewById(R.id.u_biz_tv_interest);
            img1 = (WebImageView) itemView.findViewById(R.id.u_biz_iv_cover_1);
            img2 = (WebImageView) itemView.findViewById(R.id.u_biz_iv_cover_2);
            img3 = (WebImageView) itemView.findViewById(R.id.u_biz_iv_cover_3);
            play1 = (ImageView) itemView.findViewById(R.id.u_biz_play_1);
            play2 = (ImageView) itemView.findViewById(R.id.u_biz_play_2);
            play3 = (ImageView) itemView.findViewById(R.id.u_biz_play_3);
            // Parallel lists, so index i in the cover loop maps to cover i and its play marker.
            imgviews = new ArrayList<WebImageView>();
            plays = new ArrayList<>();
            imgviews.add(img1);
            imgviews.add(img2);
            imgviews.add(img3);
            plays.add(play1);
            plays.add(play2);
            plays.add(play3);

        }

        /**
         * Listeners are rebuilt on every bind and capture this post and position, so a tap reports
         * values from the latest bind. After a follow change, the row must be rebound before
         * isLiked updates.
         */
        public void setData(final int position) {
            if (datas != null) {
                final DynamicData.Dynamic dynamic = datas.getResult().getList().get(position);
                avatar.setOnClickListener(new BanFrequentlyClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.jumpTo(dynamic.getUserLink());
                        }
                    }
                });
                setLikedState(follow, dynamic.isLiked());
                // The avatar URL and level image are passed together, so the badge is reset on
                // each rebind.
                avatar.setAvatar(dynamic.getAvatar(), dynamic.getLevelImg());
                name.setText(dynamic.getUname());
                // Concatenating with an empty string turns the visitor value into text for
                // setText.
                cooperation.setText(dynamic.getVisitors() + "");
                for (int i = 0; i < 3; i++) {

                    // A null image list is replaced with an empty one on the post object itself,
                    // so later binds of the same post skip this step.
                    if (dynamic.getImgs() == null) dynamic.setImgs(new ArrayList<DynamicData.ImageInfo>());
                    // A slot shows only when the post has an image at that index with a non-empty
                    // URL. For example, with two images, slot 3 and its play marker are GONE.
                    if ((i<dynamic.getImgs().size()) && (!TextUtils.isEmpty(dynamic.getImgs().get(i).getImg()))) {
                        imgviews.get(i).setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
                        imgviews.get(i).setImageUrl(dynamic.getImgs().get(i).getImg());
                        imgviews.get(i).setVisibility(View.VISIBLE);
                        // type 2 items get a play overlay
                        if (dynamic.getImgs().get(i).getType() == 2) {
                            plays.get(i).setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE hides the marker but keeps its layout space.
                            plays.get(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        imgviews.get(i).setVisibility(View.GONE);
                        plays.get(i).setVisibility(View.GONE);
                    }
                }
                // A tap anywhere on the row passes the post link, not the author link.
                itemView.setOnClickListener(new BanFrequentlyClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.jumpTo(dynamic.getLink());
                        }
                    }
                });
                follow.setOnClickListener(new BanFrequentlyClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            // Passes the liked state captured at bind time along with the author
                            // id and row position.
                            listener.follow(dynamic.getUserId(),dynamic.isLiked(), position);
                        }
                    }
                });
            }
        }

    }

    /**
     * Receiver for row taps. jumpTo gets either the author link from the avatar or the post link
     * from the row. follow gets the author id, the bind-time liked state and the row position.
     */
    public interface OnItemClickListener {
        void jumpTo(String link);

        void follow(String userId, boolean isLiked , int position);
    }
}
